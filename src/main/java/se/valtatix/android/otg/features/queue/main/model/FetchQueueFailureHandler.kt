package se.valtatix.android.otg.features.queue.main.model

/*
    A full fetch/update of a queue
*/
internal object FetchQueueFailureHandler : (Throwable) -> Unit {
    /**
     * Only prints the error. The queue shown before stays in place.
     */
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
