/*
 * Shows the contacts feature as Compose content inside a logged-in fragment. onCreateView returns
 * a ComposeView. Under the app theme, it creates a nested animated navigation controller and
 * exposes it through navHostController for ComposeNavigator. It also builds a top-bar view model
 * wired to both the fragment's navigationController and that inner controller. A Scaffold then
 * lays out the top bar, a snackbar host and AppNavigation rooted at the contacts root route.
 */
package se.valtatix.android.otg.features.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import se.valtatix.android.otg.features.settings.ComposeNavigator
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.navigation.AppNavigation
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.shared.view.TvxTopAppBar
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModelFactory
import se.valtatix.android.otg.theme.TVXTheme

class ContactsFragment: LoggedInFragment(), ComposeNavigator {
    /**
     * Null until the Compose content first runs, since it is only assigned inside setContent.
     */
    override var navHostController: NavHostController? = null
    override val startDestinationRoute: String
        get() = AppDestination.Contacts.route

    /**
     * Needed because rememberAnimatedNavController is an experimental animation API.
     */
    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TVXTheme {
                    val internalNavController = rememberAnimatedNavController()

                    // remember keeps one host state across recompositions. The same instance feeds
                    // the Scaffold and AppNavigation, so screens can post snackbars.
                    val snackbarHostState = remember { SnackbarHostState() }
                    // Reassigned on every recomposition, but remember keeps it the same controller
                    // object each time.
                    navHostController = internalNavController

                    // viewModel returns the instance already held by the current
                    // ViewModelStoreOwner, so the factory and its arguments are used only when it
                    // is first created.
                    val topBarViewModel: TvxTopAppBarViewModel =
                        viewModel(
                            factory = TvxTopAppBarViewModelFactory(
                                AppDestination.Contacts,
                                navigationController,
                                internalNavController,
                                requireActivity()
                            ),

                            )

                    // The content lambda receives innerPadding, which AppNavigation gets so
                    // screens sit below the top bar.
                    Scaffold(
                        topBar = {
                            TvxTopAppBar(
                                viewModel = topBarViewModel,
                                navigateBackAction = ContactsTopBarAction(this@ContactsFragment)
                            )
                        },
                        snackbarHost = { SnackbarHost(snackbarHostState) },
                    ) { innerPadding ->
                        AppNavigation(
                            navController = internalNavController,
                            appDestinationViewModel = topBarViewModel,
                            paddingValues = innerPadding,
                            snackbarHostState = snackbarHostState,
                            rootDestinationRoute = AppDestination.ContactsRoot.route
                        )
                    }
                }
            }
        }
    }

}
