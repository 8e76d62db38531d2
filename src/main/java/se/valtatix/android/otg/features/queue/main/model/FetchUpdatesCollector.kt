/*
 * Each upstream value triggers model.fetchCallRecordsUpdates(), then Unit goes downstream; the
 * value itself is discarded.
 */
package se.valtatix.android.otg.features.queue.main.model

import kotlinx.coroutines.flow.FlowCollector

class FetchUpdatesCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val model: QueueMainViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        model.fetchCallRecordsUpdates()

        collector.emit(Unit)
    }
}
