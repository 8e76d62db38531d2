package se.valtatix.android.otg.features.queue.main.model

/*
    A full fetch/update of a queue's statistics
*/
internal object FetchStatisticsFailureHandler : (Throwable) -> Unit {
    /**
     * Only prints the error. The previous statistics summary stays in place.
     */
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
