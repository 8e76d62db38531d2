/*
 * Wraps the view model's fetchMoreCallRecords call as a no-argument function value that can be
 * handed over as a callback.
 */
package se.valtatix.android.otg.features.queue.main

import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel

internal class FetchMoreRecordsAction(private val viewModel: QueueMainViewModel): () -> Unit {
    override fun invoke() {
        fetchMoreRecords()
    }

    private fun fetchMoreRecords() {
        viewModel.fetchMoreCallRecords()
    }
}
