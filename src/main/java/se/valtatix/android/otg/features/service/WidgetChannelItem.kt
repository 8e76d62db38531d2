/*
 * Presents a ChannelDTO as a ServiceItem whose name, profile and key all come from the channel,
 * with fixed category, sort value and avatar. It has no contact or callable target, and search
 * matches against the words of the channel name.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.theme.appPBXChannel
import se.valtatix.api.internal.dto.ChannelDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ProfileDTO

class WidgetChannelItem(val channelDTO: ChannelDTO) : ServiceItem() {
    override val contact : ContactDTO? = null
    /**
     * The setter discards any value, so the name always reflects the current channel name.
     */
    override var displayName: String?
        get() = channelDTO.channelName
        set(value) {}

    override var titleHolderValue: String? = ""

    override val itemId: Long
        get() {
            // With a null key the id falls back to this object's own hash, so two items for the
            // same keyless channel can get different ids.
            return (if (channelDTO.key != null) channelDTO.key.hashCode() else this.hashCode()).toLong()
        }

    override val profileDTO: ProfileDTO? = channelDTO.activeProfile


    override var categoryName: String = PBXViewModel.services_channels_key

    override val sortValue: Int
        get() = PBXViewModel.Companion.SortValue.LIVECHAT.id

    override var callableDTO: Any?
        get() = null
        set(value) {}

    override fun filter(query: String): Boolean {

        // Splitting on spaces matches any word containing the query, ignoring case; an empty query
        // matches every word.
        val list = this.displayName?.split(" ")?.filter {
            it.startsWith(query, true) || it.contains(
                query,
                true
            )
        }?.let {
            ArrayList(it)
        }

        return list.isNotNullOrEmpty()
    }

    @Composable
    override fun getAvatarIconAndColor(): Pair<Int, Color> {
        return Pair(R.drawable.ic_forum_white_24dp, MaterialTheme.colorScheme.appPBXChannel)
    }

}
