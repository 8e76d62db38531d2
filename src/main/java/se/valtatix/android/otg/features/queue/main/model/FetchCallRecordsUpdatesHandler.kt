package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.shared.repositories.QueueRepository
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.QueueCallRecordDTO

/*
    A full fetch/update of a queue's QueueCallRecordS
*/
internal class FetchCallRecordsUpdatesHandler(
    private val repository: QueueRepository,
    private val model: QueueMainViewModel
) : (List<QueueCallRecordDTO>) -> Unit {
    /**
     * Replaces the whole record list rather than merging into it.
     */
    override fun invoke(queueCallRecordDtos: List<QueueCallRecordDTO>) {

        repository.log().debug("### check callrecords fetched! ${queueCallRecordDtos.size}")

        // The list is every call held, not the page fetched: more is offered only while it is one
        // full first page of 50. Fewer means that page was all there is.
        model.canFetchMore.value = queueCallRecordDtos.size == 50
        model.callRecordDtos.value = queueCallRecordDtos
    }
}
