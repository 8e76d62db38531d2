package se.valtatix.android.otg.shared.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.navigation.NavigationController

/**
 * The state of a Compose host's top app bar: the title and the actions the current screen sets,
 * and where back leads: up the host's own graph below defaultRoute, else back in the activity.
 */
class TvxTopAppBarViewModel(
    val defaultRoute: AppDestination,
    private val navigationController: NavigationController,
    val navHostController: NavHostController,
    private val context: FragmentActivity
) : ViewModel() {
    val title: MutableState<String?> = mutableStateOf(null)
    val leftActions: MutableState<(@Composable () -> Unit)?> = mutableStateOf(null)
    val rightActions: MutableState<(@Composable RowScope.() -> Unit)?> = mutableStateOf(null)

    /** Replaces the back arrow; null gives it back. */
    fun setLeftActions(content: (@Composable () -> Unit)?) {
        leftActions.value = content
    }

    fun setRightActions(content: @Composable RowScope.() -> Unit) {
        rightActions.value = content
    }

    /** Whether back leads anywhere from the route shown (null before the graph is set). */
    fun showBack(route: String?): Boolean =
        (route != null && route != defaultRoute.route) || navigationController.showBackButton(context, false)

    fun navigateBack() {
        if (navHostController.currentDestination?.route != defaultRoute.route) navHostController.popBackStack()
        else navigationController.onBackPressed(context)
    }
}

@Suppress("UNCHECKED_CAST")
class TvxTopAppBarViewModelFactory(
    private val defaultRoute: AppDestination,
    private val navigationController: NavigationController,
    private val navHostController: NavHostController,
    private val context: FragmentActivity
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TvxTopAppBarViewModel(defaultRoute, navigationController, navHostController, context) as T
}
