package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.api.internal.dto.QueueCallRecordDTO

/** A row of the queue screen: a waiting, ongoing or ended call, or (no record) a section's empty row. */
open class QueueCallRecordItem(val recordDTO: QueueCallRecordDTO?, val recordType: CallRecordType) : PresentableItem {
    enum class CallRecordType { HISTORIC, ONGOING, IN_QUEUE }

    /** The waiting call's place in the queue, 1 first. */
    var index: Int? = null

    override val itemId: Long get() = (recordDTO?.key?.key ?: recordType.name).hashCode().toLong()
    override var displayName: String? = recordDTO?.number?.number
}
