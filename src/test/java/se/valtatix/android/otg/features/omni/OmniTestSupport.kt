/*
 * Test helper shared by the omni tests. It signs in on the Backend rule, hands the client's
 * session to the application, and then sets the rule's content to the app's navigation starting at
 * the TicketsList route. It must be called before any lookup on the rule, because it is what
 * provides the content.
 */
package se.valtatix.android.otg.features.omni

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.rememberNavController
import org.robolectric.Robolectric
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.navigation.AppNavigation
import se.valtatix.android.otg.navigation.NavigationController
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.TVXTheme
import se.valtatix.stubs.Backend

/** Signs in and shows the app's navigation at the TicketsList route, as the services tab opens it. */
fun ComposeContentTestRule.showTicketsList(backend: Backend) {
    // The session has to be set on ValtatixApplication before the composition starts; blockingGet
    // waits until the client's session is available.
    backend.signIn()
    ValtatixApplication.setSession(ValtatixApplication.apiClient.session.blockingGet())
    // This bare activity only provides a fragment manager and a context for the app bar model; the
    // composables themselves run in the rule's own host.
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    setContent {
        val navController = rememberNavController()
        val appBar = TvxTopAppBarViewModel(AppDestination.TicketsList, NavigationController(activity.supportFragmentManager), navController, activity)
        TVXTheme {
            // The navigation gets no padding and a fresh snackbar state, and it starts at the
            // tickets list route.
            AppNavigation(navController, appBar, PaddingValues(), SnackbarHostState(), AppDestination.TicketsList.route)
        }
    }
}
