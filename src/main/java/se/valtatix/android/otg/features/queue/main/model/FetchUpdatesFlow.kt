/*
 * Wraps a Unit flow so each collection runs the upstream through a new FetchUpdatesCollector,
 * fetching updates on every upstream value before re-emitting Unit.
 */
package se.valtatix.android.otg.features.queue.main.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchUpdatesFlow(
    private val flow: Flow<Unit>,
    private val model: QueueMainViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(FetchUpdatesCollector(collector, model))
    }
}
