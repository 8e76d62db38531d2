/*
 * Shows one line of text, the name of a customer-widget channel, in a Compose view wrapped in
 * TVXTheme. The channel is found from the ChannelEntityKey passed under CHANNEL_KEY_ARGUMENT and
 * is read from the API client's cache once, when the view is created. The composed text then keeps
 * that captured value.
 */
package se.valtatix.android.otg.features.agentchat.chatlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.theme.TVXTheme
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.api.internal.entity.ChannelEntityKey

/** The chat sessions of a live-chat channel; for now it shows the channel, as the cache holds it. */
class AgentChatSessionsFragment : LoggedInFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument, or one that is not a ChannelEntityKey, becomes null through the safe
        // cast instead of throwing.
        val key = arguments?.getSerializable(CHANNEL_KEY_ARGUMENT) as? ChannelEntityKey
        // With no key, or no channel for it in the cache, channel stays null.
        val channel = key?.let { ValtatixApplication.apiClient.cache.getCustomerWidgetChannel(it) }
        return ComposeView(requireContext()).apply {
            setContent {
                TVXTheme {
                    // orEmpty turns a null channel or a null name into empty text. The medium
                    // spacing pads all four sides.
                    Text(
                        channel?.channelName.orEmpty(),
                        Modifier.padding(MaterialTheme.spacing.medium),
                        style = MaterialTheme.typography.h2Bold
                    )
                }
            }
        }
    }

    companion object {
        /** Which of the channel's sessions to list: SESSIONS_TYPE_OPEN. */
        const val CHANNEL_SESSIONS_TYPE_ARGUMENT = "CHANNEL_SESSIONS_TYPE"
        const val SESSIONS_TYPE_OPEN = "OPEN"
        /** The channel's key (a ChannelEntityKey, as a Serializable). */
        const val CHANNEL_KEY_ARGUMENT = "CHANNEL_KEY"
    }
}
