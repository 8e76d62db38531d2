/*
 * Adapts a possibly null QueueDTO into a ServiceItem for the queues category. The title is built
 * once at construction, from the queue's description or else from ContactHelper, and it backs both
 * displayName and filter; with no DTO the title is null. Contact and id are read from the DTO on
 * each access.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.theme.appPBXQueue
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.dto.QueueDTO

class QueueItem(val queueDTO: QueueDTO?) : ServiceItem() {

    override val profileDTO: ProfileDTO? = queueDTO?.activeProfile

    override var titleHolderValue: String? = ""

    override var categoryName: String = PBXViewModel.services_queues_key

    override var displayName: String?
        get() = queueTitle
        set(value) {}

    override val contact: ContactDTO?
        get() = queueDTO?.contact

    /**
     * Hash of the queue key as Long, or this object's own hashCode() when the DTO or key is
     * missing.
     */
    override val itemId: Long
        get() = (queueDTO?.key?.hashCode() ?: hashCode()).toLong()

    /**
     * Hands out the queue's contact rather than the QueueDTO itself; assignments are ignored.
     */
    override var callableDTO: Any?
        get() = contact
        set(value) {}

    override val sortValue: Int
        get() = PBXViewModel.Companion.SortValue.QUEUE.id

    // Matches when any space-separated word of the title starts with or contains the query
    override fun filter(query: String): Boolean {
        // Because contains already covers startsWith, a word matches when it contains the query in
        // any case: title "Support Queue" with query "PORT" matches via "Support". An empty query
        // matches every non-null title.
        return queueTitle?.split(" ")?.filter { it.startsWith(query, true) || it.contains(query, true) }.isNotNullOrEmpty()
    }

    private val queueTitle: String? = buildQueueTitle()

    private fun buildQueueTitle(): String? {
        return when {
            queueDTO == null -> {
                null
            }
            queueDTO.description != null -> {
                queueDTO.description
            }
            else -> {
                ContactHelper.getQueueTitle(queueDTO)
            }
        }
    }

    @Composable
    override fun getAvatarIconAndColor(): Pair<Int, Color> {
        val iconId = R.drawable.ic_people_black_24dp
        val color = MaterialTheme.colorScheme.appPBXQueue
        return Pair(iconId, color)
    }
}
