package se.valtatix.android.otg.features.settings

import androidx.navigation.NavHostController

/**
 * A fragment hosting a Compose NavHost: back pops the NavHost until its start route is reached.
 */
interface ComposeNavigator {
    var navHostController: NavHostController?
    val startDestinationRoute: String
}
