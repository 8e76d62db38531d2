package se.valtatix.android.otg.shared.wrapperobjects

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.basecontracts.ServiceInfoContract
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.QueueMemberDTO
import se.valtatix.api.internal.entity.QueueEntityKey

/** A queue's status and members, as the cache holds the queue with this key (else as given). */
class QueueInfo(queueDTO: QueueDTO, key: QueueEntityKey) : ServiceInfoContract {
    private val queue: QueueDTO = ValtatixApplication.apiClient.cache.getQueue(key) ?: queueDTO

    /** The active profile's description, else "Open". */
    override val statusString: Any?
        get() = queue.activeProfile?.description ?: R.string.open.localized

    override val numberLoggedIn: Int
        get() = queue.queueMembers.orEmpty().count { it.loggedIn == true }

    override val userMemberDTO: QueueMemberDTO?
        get() = queue.queueMembers?.find { it.extensionKey != null && it.extensionKey == ValtatixApplication.loggedInKey }

    override val userLoggedIn: Boolean?
        get() = userMemberDTO?.loggedIn
}
