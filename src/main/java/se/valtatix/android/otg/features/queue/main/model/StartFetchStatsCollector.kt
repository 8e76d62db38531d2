/*
 * Each upstream value triggers model.fetchStatistics(), then Unit is passed downstream once that
 * call returns.
 */
package se.valtatix.android.otg.features.queue.main.model

import kotlinx.coroutines.flow.FlowCollector

class StartFetchStatsCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val model: QueueMainViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        model.fetchStatistics()

        collector.emit(Unit)
    }
}
