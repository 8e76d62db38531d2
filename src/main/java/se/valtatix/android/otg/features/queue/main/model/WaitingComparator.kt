package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.api.internal.dto.QueueCallRecordDTO

/** Waiting calls in the order they came: the one that has waited longest first. */
object WaitingComparator : Comparator<QueueCallRecordDTO> {
    override fun compare(a: QueueCallRecordDTO, b: QueueCallRecordDTO): Int = compareValues(a.connected, b.connected)
}
