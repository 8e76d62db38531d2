/*
 * Composes TvxTopAppBar with a view model for the Contacts destination. It sets the title and one
 * clickable action on each side, then checks that the title shows and that each action's click
 * runs its own handler.
 */
package se.valtatix.android.otg.shared.view

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.navigation.NavigationController
import se.valtatix.android.otg.theme.TVXTheme

@RunWith(RobolectricTestRunner::class)
class TvxTopAppBarTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun showsTheTitleAndRunsTheScreensActions() {
        // The set-up FragmentActivity supplies the fragment manager and context that the view
        // model is built from.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        rule.setContent {
            val navController = rememberNavController()
            // remember keeps a single view model across recompositions, so the title and actions
            // set below stay on the same instance.
            val viewModel = remember {
                TvxTopAppBarViewModel(AppDestination.Contacts, NavigationController(activity.supportFragmentManager), navController, activity)
            }
            // These are set during composition, before TvxTopAppBar reads them.
            viewModel.title.value = "Colleagues"
            viewModel.setLeftActions { Text("Close", Modifier.clickable { clicked += "left" }) }
            viewModel.setRightActions { Text("Invite", Modifier.clickable { clicked += "right" }) }
            TVXTheme { TvxTopAppBar(viewModel) }
        }
        rule.onNodeWithText("Colleagues").assertIsDisplayed()
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Invite").performClick()
        // Clicks are recorded in order, so each side ran only its own handler.
        assertEquals(listOf("left", "right"), clicked)
    }
}
