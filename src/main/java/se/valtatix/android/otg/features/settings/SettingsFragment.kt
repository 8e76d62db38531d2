/*
 * Builds the settings screen as a Compose view hosted in a fragment. onCreateView first checks the
 * activity for the second-pane criteria and picks a transition animation from the result. It then
 * composes a scaffold whose top bar and navigation graph share one top-bar view model and one
 * animated nav controller. The scaffold's inner padding and snackbar host state are passed to
 * AppNavigation so destinations lay out below the bar and can post snackbars.
 */
package se.valtatix.android.otg.features.settings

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
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.navigation.AppNavigation
import se.valtatix.android.otg.navigation.FragmentTransitionAnimation
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.view.TvxTopAppBar
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModelFactory
import se.valtatix.android.otg.theme.TVXTheme

class SettingsFragment: LoggedInFragment(), ComposeNavigator {
    /**
     * Stays null until the Compose content first runs, so callers reading it earlier get null;
     * after that it holds the remembered controller.
     */
    override var navHostController: NavHostController? = null
    override val startDestinationRoute: String
        get() = AppDestination.SettingsMain.route

    private var isLandscape: Boolean = false
    lateinit var fragmentTransitionAnimation: FragmentTransitionAnimation

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Despite the field name, this is true whenever the activity meets the second-pane
        // criteria, whatever the actual orientation.
        isLandscape = NavigationUtils.criteriaMetForAddingSecondPaneFragment(requireActivity())
        // For example, when the second pane applies the result is None, and otherwise FromEnd.
        fragmentTransitionAnimation =
            if (isLandscape) FragmentTransitionAnimation.None
            else FragmentTransitionAnimation.FromEnd

        return ComposeView(requireContext()).apply {
            setContent {
                TVXTheme {
                    val navController = rememberAnimatedNavController()
                    // Reassigned on each recomposition of this block, but remember keeps the
                    // controller instance the same.
                    navHostController = navController
                    val snackbarHostState = remember { SnackbarHostState() }
                    // The factory runs only when the nearest view model store owner has no
                    // instance yet; otherwise the existing one is returned.
                    val viewModel = viewModel<TvxTopAppBarViewModel>(
                        factory = TvxTopAppBarViewModelFactory(
                            defaultRoute = AppDestination.SettingsMain,
                            navigationController = navigationController,
                            navHostController = navController,
                            context = requireActivity()
                        )
                    )
                    // The back action is optional, so when it is null, tapping back in the top bar
                    // does nothing.
                    Scaffold(
                        topBar = {
                            TvxTopAppBar(
                                viewModel = viewModel,
                                navigateBackAction = { backAction?.invoke() }
                            )
                        },
                        snackbarHost = { SnackbarHost(snackbarHostState) }
                    ) { innerPadding ->
                        AppNavigation(
                            navController = navController,
                            paddingValues = innerPadding,
                            appDestinationViewModel = viewModel,
                            snackbarHostState = snackbarHostState,
                            rootDestinationRoute = AppDestination.SettingsRoot.route
                        )
                    }
                }
            }
        }
    }
}
