package se.valtatix.android.otg.features.queue.overview.model

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.api.internal.dto.QueueMemberDTO

/** A member of a queue, as a row of its members list. */
class QueueMember(val member: QueueMemberDTO) : PresentableItem {
    override val itemId: Long get() = (member.key?.key ?: member.extensionKey?.key).hashCode().toLong()
    override var displayName: String? = member.extensionKey?.key
}
