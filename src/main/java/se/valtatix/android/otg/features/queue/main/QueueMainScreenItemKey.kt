/*
 * Builds keys for a lazy list from each item's type and, for call records, from the record kind.
 * Each kind gets its own text prefix, so two items of different kinds that share the same key
 * value still get different list keys.
 */
package se.valtatix.android.otg.features.queue.main

import java.util.UUID
import se.valtatix.android.otg.features.queue.main.model.ActiveCallRecordHeaderItem
import se.valtatix.android.otg.features.queue.main.model.QueueCallRecordItem
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup

/**
 * Because it implements Function2, the object can be passed directly wherever an (index, item) ->
 * Any key function is expected.
 */
internal object QueueMainScreenItemKey : Function2<Int, PresentableItem, Any> {
    override fun invoke(index: Int, item: PresentableItem): Any = when {
        item is ActiveCallRecordHeaderItem -> "header_${item.key}"
        item is RecyclerViewGroup -> "date_header_${item.key}"
        // A historic record with no recordDTO gets a fresh random UUID each time it is called, so
        // its key is not the same from one composition to the next.
        item is QueueCallRecordItem && item.recordType == QueueCallRecordItem.CallRecordType.HISTORIC -> "call_historic_${item.recordDTO?.key ?: UUID.randomUUID()
            .toString()}"

        // When the record is missing, ongoing and in-queue items fall back to one fixed key per
        // kind.
        item is QueueCallRecordItem && item.recordType == QueueCallRecordItem.CallRecordType.ONGOING -> item.recordDTO?.let { "call_ongoing_${it.key}" } ?: "call_ongoing_empty"
        // Any type not matched above gets a key from its position in the list.
        item is QueueCallRecordItem && item.recordType == QueueCallRecordItem.CallRecordType.IN_QUEUE -> item.recordDTO?.let { "call_in_queue_${it.key}" } ?: "call_in_queue_empty"
        else -> "unknown_item$index"
    }
}
