/*
 * Wraps a Unit flow so each collection routes it through a new StartFetchStatsCollector, fetching
 * statistics on every upstream value.
 */
package se.valtatix.android.otg.features.queue.main.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartFetchStatsFlow(
    private val flow: Flow<Unit>,
    private val model: QueueMainViewModel
) : Flow<Unit>{
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(StartFetchStatsCollector(collector = collector, model = model))
    }
}
