/*
 * Ends a fetch-more of queue call records by clearing the fetching flag and replacing the view
 * model's list with the returned list.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.api.internal.dto.QueueCallRecordDTO

/*
    A "fetch more" of a queue's QueueCallRecordS
*/
internal class FetchMoreCallRecordsSuccessHandler(
    private val model: QueueMainViewModel
) : (List<QueueCallRecordDTO>) -> Unit {
    override fun invoke(it: List<QueueCallRecordDTO>) {
        model.isFetchingMore.value = false
        model.callRecordDtos.value = it
    }
}
