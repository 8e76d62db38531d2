/*
 * Builds the Compose navigation that a fragment hosts. AppNavigation wraps a NavHost that starts
 * at the caller's root route, and appGraph fills that NavHost with destinations. appGraph
 * registers two nested graphs (services and contacts), routes that carry a key for refer, shared
 * voicemail, a ticket and a queue, the plain tickets list, and whatever settingsGraph adds. Every
 * screen gets the same navController and top-bar view model, and several destinations set the
 * top-bar title before drawing their screen.
 */
package se.valtatix.android.otg.navigation

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.contacts.ui.ContactsScreen
import se.valtatix.android.otg.features.contacts.ui.InviteExternalScreen
import se.valtatix.android.otg.features.ivr.ReferScreen
import se.valtatix.android.otg.features.queue.main.QueueMainScreen
import se.valtatix.android.otg.features.service.PBXScreen
import se.valtatix.android.otg.features.service.SharedVoicemailScreen
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.features.omni.OmniMainScreen
import se.valtatix.android.otg.features.omni.ticket.OmniTicketScreen
import se.valtatix.android.otg.features.settings.settingsGraph
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel

/**
 * The app's Compose screens. Each fragment that hosts Compose shows this NavHost from its own
 * root: the graph of that root holds its screens, the shared destinations are reachable from all.
 * Back is the activity's (NavigationController.onBackPressed, which pops this NavHost when nothing
 * is open above the fragment), so the NavHost's own back handler gets a dispatcher of its own.
 */
@Composable
fun AppNavigation(
    navController: NavHostController,
    appDestinationViewModel: TvxTopAppBarViewModel,
    paddingValues: PaddingValues,
    snackbarHostState: SnackbarHostState,
    rootDestinationRoute: String
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Delegates its lifecycle to the current owner but has a new dispatcher that nothing outside
    // this composable feeds. It is rebuilt only when the lifecycle owner changes.
    val ownBackDispatcher = remember(lifecycleOwner) {
        object : OnBackPressedDispatcherOwner, LifecycleOwner by lifecycleOwner {
            override val onBackPressedDispatcher = OnBackPressedDispatcher()
        }
    }
    // Provided only around the NavHost, so the NavHost's back handler registers with the private
    // dispatcher and not the activity's.
    CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides ownBackDispatcher) {
        // rootDestinationRoute must be a route registered in appGraph, for example "pbxRoot" or
        // "contactsRoot"; NavHost fails when the start destination is not in its graph.
        NavHost(
            navController = navController,
            startDestination = rootDestinationRoute,
            modifier = Modifier.padding(paddingValues)
        ) {
            appGraph(navController, appDestinationViewModel, snackbarHostState)
        }
    }
}

/** The destinations, registered by the screens' parts of the app. */
private fun NavGraphBuilder.appGraph(
    navController: NavHostController,
    appBarViewModel: TvxTopAppBarViewModel,
    snackbarHostState: SnackbarHostState
) {
    // services
    navigation(startDestination = AppDestination.PBX.route, route = AppDestination.PBXRoot.route) {
        composable(AppDestination.PBX.route) {
            // The title is set during composition, so the top bar follows whichever destination is
            // composed.
            appBarViewModel.title.value = R.string.title_services.localized
            PBXScreen(navController, appBarViewModel)
        }
    }
    // Navigating to "refer/abc" passes "abc"; a missing argument becomes an empty string.
    composable("${AppDestination.Refer.route}/{key}") {
        ReferScreen(it.arguments?.getString("key").orEmpty(), appBarViewModel)
    }
    composable("${AppDestination.SharedVoicemail.route}/{key}") {
        SharedVoicemailScreen(it.arguments?.getString("key").orEmpty(), appBarViewModel)
    }
    // chat and omni
    composable(AppDestination.TicketsList.route) { OmniMainScreen(navController, appBarViewModel) }
    // "ticketsList" and "ticketsList/{key}" are separate routes: the first shows the list, the
    // second one ticket.
    composable("${AppDestination.TicketsList.route}/{key}") { entry ->
        OmniTicketScreen(entry.arguments?.getString("key").orEmpty(), appBarViewModel)
    }
    // settings
    settingsGraph(navController, appBarViewModel)
    // queue
    composable("${AppDestination.QueueMain.route}/{key}") {
        // The queue has only the keyed route, so plain "queueMain" matches no destination.
        QueueMainScreen(navController, it.arguments?.getString("key").orEmpty(), appBarViewModel)
    }
    // contacts
    navigation(startDestination = AppDestination.Contacts.route, route = AppDestination.ContactsRoot.route) {
        // Navigating to "contactsRoot" opens this screen; InviteExternal sits in the same nested
        // graph and is reached as "inviteExternal".
        composable(AppDestination.Contacts.route) {
            appBarViewModel.title.value = R.string.title_contacts.localized
            ContactsScreen(navController, appBarViewModel, Modifier, snackbarHostState)
        }
        composable(AppDestination.InviteExternal.route) {
            appBarViewModel.title.value = R.string.colleagues_invite_external_title.localized
            InviteExternalScreen(navController)
        }
    }
}
