/*
 * Zero-argument click callback that forwards one queue call record's DTO to the view model's
 * addCallAction.
 */
package se.valtatix.android.otg.features.queue.main

import se.valtatix.android.otg.features.queue.main.model.QueueCallRecordItem
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel

internal class AddCallActionClick(
    private val viewModel: QueueMainViewModel,
    private val item: QueueCallRecordItem,
) : () -> Unit {
    override fun invoke() {
        // recordDTO is passed on unchanged, even when it is null.
        viewModel.addCallAction(item.recordDTO)
    }
}
