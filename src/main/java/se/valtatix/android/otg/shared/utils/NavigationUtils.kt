package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.content.res.Configuration
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.queue.QueueFragment
import se.valtatix.android.otg.features.queue.main.model.Queue
import se.valtatix.android.otg.features.queue.welcoming.QueueWelcomingFragment
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.api.internal.entity.QueueEntityKey
import se.valtatix.android.otg.features.contact.ContactCardFragment
import se.valtatix.android.otg.navigation.NavigationController
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO

object NavigationUtils {

    /** The tags (class names) of the fragments shown by the bottom navigation's tabs. */
    fun getMainFragments(): List<String> = listOf(
        "se.valtatix.android.otg.features.contacts.ContactsFragment",
        "se.valtatix.android.otg.features.service.PBXFragment",
        "se.valtatix.android.otg.features.chat.sessions.ChatSessionsFragment",
        "se.valtatix.android.otg.features.settings.SettingsFragment",
        "se.valtatix.android.otg.features.history.HistoryFragment"
    )

    /** Opens the queue's settings (its welcoming settings) once the queue came from the server. */
    fun openQueueSettings(navHostController: NavHostController, key: String, queue: Queue) {
        val activity = navHostController.context as? MainActivity ?: return
        if (queue.fetched) {
            activity.navigationController.push(activity, QueueWelcomingFragment().apply {
                arguments = bundleOf(QueueFragment.EXTRA_DATA to QueueEntityKey.fromString(key))
            })
        }
    }

    fun isFragmentMain(fragment: Fragment): Boolean = fragment::class.java.name in getMainFragments()

    fun isLandscape(context: Context?): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The two-pane layout: a main fragment on the left, the opened item on the right. */
    fun criteriaMetForAddingSecondPaneFragment(activity: FragmentActivity): Boolean = isLandscape(activity)

    /** The bottom navigation shows with the main fragments, and beside them in the two-pane layout. */
    fun showBottomNavigation(activity: FragmentActivity, fragment: Fragment): Boolean =
        isFragmentMain(fragment) || criteriaMetForAddingSecondPaneFragment(activity)

    /** In the two-pane layout a second-pane screen goes beside the main one; any other fills the main container. */
    fun getContainerIdForFragment(fragment: Fragment, activity: FragmentActivity): Int =
        if (fragment is ValtatixSecondPaneFragment && criteriaMetForAddingSecondPaneFragment(activity)) R.id.fragment2_container
        else R.id.fragment_main_container

    /**
     * Opens the contact card of the contact, with the colleague's extension when it is one; type
     * names the source of a social contact. Nothing opens without the activity or the contact.
     */
    fun openContactCard(
        navHostController: NavigationController,
        extension: ExtensionDTO?,
        contactDTO: ContactDTO?,
        parentContext: FragmentActivity?,
        type: String? = null
    ) {
        if (parentContext == null || contactDTO == null) return
        navHostController.push(parentContext, ContactCardFragment.newInstance(extension, contactDTO, type))
    }
}
