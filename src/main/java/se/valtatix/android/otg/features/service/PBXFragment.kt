/*
 * Hosts the services tab as Compose content inside a fragment. onCreateView returns a ComposeView
 * whose content creates a nav controller and publishes it through navHostController, so the
 * ComposeNavigator side can pop it. It then builds the top bar's view model and lays out a
 * Scaffold whose body is AppNavigation, rooted at the PBX root route. The top bar and the
 * navigation graph share one TvxTopAppBarViewModel, so a title a screen sets appears in the bar.
 */
package se.valtatix.android.otg.features.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import se.valtatix.android.otg.features.settings.ComposeNavigator
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.navigation.AppNavigation
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.shared.view.TvxTopAppBar
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModelFactory
import se.valtatix.android.otg.theme.TVXTheme

/** The services tab: PBXScreen and the screens it opens, in Compose, with their own navigation. */
class PBXFragment : LoggedInFragment(), ComposeNavigator {
    /**
     * Stays null until the content has composed once, then points at the controller created in
     * setContent.
     */
    override var navHostController: NavHostController? = null
    /**
     * The route back handling stops at is the PBX screen itself, not the PBXRoot graph route that
     * AppNavigation is given.
     */
    override val startDestinationRoute: String
        get() = AppDestination.PBX.route

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                TVXTheme {
                    val navController = rememberNavController()
                    // This runs again on every recomposition, but rememberNavController hands back
                    // the same instance, so the field keeps the live controller.
                    navHostController = navController
                    val snackbarHostState = remember { SnackbarHostState() }
                    // viewModel() creates the model only once per ViewModelStoreOwner; later
                    // recompositions reuse it, and the factory built here is then not used.
                    val topBarViewModel: TvxTopAppBarViewModel = viewModel(
                        factory = TvxTopAppBarViewModelFactory(AppDestination.PBX, navigationController, navController, requireActivity())
                    )
                    Scaffold(
                        topBar = { TvxTopAppBar(topBarViewModel) },
                        snackbarHost = { SnackbarHost(snackbarHostState) }
                    ) { innerPadding ->
                        AppNavigation(
                            navController = navController,
                            appDestinationViewModel = topBarViewModel,
                            paddingValues = innerPadding,
                            snackbarHostState = snackbarHostState,
                            rootDestinationRoute = AppDestination.PBXRoot.route
                        )
                    }
                }
            }
        }
}
