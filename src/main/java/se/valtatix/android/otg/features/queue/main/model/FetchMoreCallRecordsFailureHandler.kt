package se.valtatix.android.otg.features.queue.main.model

/*
    A fetch more / update of a queue's QueueCallRecordS
*/
internal class FetchMoreCallRecordsFailureHandler(
    private val model: QueueMainViewModel
) : (Throwable) -> Unit {
    /**
     * Only ends the fetch-more state. The current record list is kept.
     */
    override fun invoke(error: Throwable) {
        model.isFetchingMore.value = false
    }
}
