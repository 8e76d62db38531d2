/*
 * Adapts the raw call-record flow into a flow of presentable rows: each collection collects the
 * upstream through a new QueueCallRecordsCollector, which does all of the mapping.
 */
package se.valtatix.android.otg.features.queue.main.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.api.internal.dto.QueueCallRecordDTO

class QueueCallRecordsFlow(
    private val flow: Flow<List<QueueCallRecordDTO>>,
    private val model: QueueMainViewModel
) : Flow<List<PresentableItem>>{
    override suspend fun collect(collector: FlowCollector<List<PresentableItem>>) {
        flow.collect(QueueCallRecordsCollector(collector = collector, model = model))
    }
}
