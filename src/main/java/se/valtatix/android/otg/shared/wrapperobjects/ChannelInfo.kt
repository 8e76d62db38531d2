package se.valtatix.android.otg.shared.wrapperobjects

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.basecontracts.ServiceInfoContract
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.api.internal.dto.ChannelDTO
import se.valtatix.api.internal.dto.QueueMemberDTO
import se.valtatix.api.internal.entity.ChannelEntityKey

/** A chat channel's status and agents, as the cache holds the channel with this key (else as given). */
class ChannelInfo(channelDTO: ChannelDTO, key: ChannelEntityKey) : ServiceInfoContract {
    private val channel: ChannelDTO = ValtatixApplication.apiClient.cache.getCustomerWidgetChannel(key) ?: channelDTO

    /** The active profile's description, else "Open". */
    override val statusString: Any?
        get() = channel.activeProfile?.description ?: R.string.open.localized

    override val numberLoggedIn: Int
        get() = channel.channelMemberDTOs.orEmpty().count { it.loggedIn == true }

    override val userMemberDTO: QueueMemberDTO?
        get() = channel.channelMemberDTOs?.find { it.extensionKey != null && it.extensionKey == ValtatixApplication.loggedInKey }

    override val userLoggedIn: Boolean?
        get() = userMemberDTO?.loggedIn
}
