/*
 * Compares call records so that larger connected values sort first.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.api.internal.dto.QueueCallRecordDTO

class CallRecordConnectedComparator<T> : Comparator<T> {
    /**
     * Swapping the arguments reverses the natural order, so null connected values sort last.
     */
    override fun compare(a: T?, b: T?): Int = compareValues((b as QueueCallRecordDTO).connected, (a as QueueCallRecordDTO).connected)
}
