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

        // True when 50 or fewer records arrive: 50 gives true, 51 gives false.
        model.canFetchMore.value = queueCallRecordDtos.size <= 50
        model.callRecordDtos.value = queueCallRecordDtos
    }
}
