/*
 * Hosts the chat tab as a Compose view inside a fragment and turns the screen's callbacks into
 * fragment pushes. onCreateView returns a ComposeView that wraps ChatSessionsScreen in the app
 * theme. The screen's view model is built from the fragment's logger and a saved-state handle.
 * Opening a session and creating or joining a public room each go through push, which hands the
 * new fragment and the hosting activity to navigationController.
 */
package se.valtatix.android.otg.features.chat.sessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import se.valtatix.android.otg.features.chat.messages.session.ChatMessagesFragment
import se.valtatix.android.otg.features.chat.rooms.PublicRoomsFragment
import se.valtatix.android.otg.features.chat.rooms.create.RoomCreateAndEditFragment
import se.valtatix.android.otg.features.chat.sessions.model.ChatSessionsViewModel
import se.valtatix.android.otg.features.chat.sessions.ui.ChatSessionsScreen
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.theme.TVXTheme

/** The chat tab (a main fragment): the chat sessions screen, opening a session, or a public room to create or join. */
class ChatSessionsFragment : LoggedInFragment() {

    /**
     * The initializer lambda given to viewModel only runs when the model is first created, so
     * createSavedStateHandle is not called again on later recompositions.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                TVXTheme {
                    ChatSessionsScreen(
                        viewModel = viewModel { ChatSessionsViewModel(logger, createSavedStateHandle()) },
                        onOpenSession = { push(ChatMessagesFragment.newInstance(it)) },
                        onCreatePublicRoom = { push(RoomCreateAndEditFragment.newInstance(null, RoomCreateAndEditFragment.USAGE.CREATE_PUBLIC)) },
                        onJoinPublicRoom = { push(PublicRoomsFragment.newInstance()) }
                    )
                }
            }
        }

    private fun push(fragment: Fragment) {
        // When the fragment has no activity, activity is null and the push is skipped, so a tap
        // arriving then does nothing.
        activity?.let { navigationController.push(it, fragment) }
    }

    companion object {
        fun newInstance(): ChatSessionsFragment = ChatSessionsFragment()
    }
}
