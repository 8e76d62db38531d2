/*
 * Click callback that removes a call record's action through the view model.
 */
package se.valtatix.android.otg.features.queue.main

import se.valtatix.android.otg.features.queue.main.model.QueueCallRecordItem
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel

internal class RemoveCallActionClick(
    private val viewModel: QueueMainViewModel,
    private val item: QueueCallRecordItem,
) : () -> Unit {
    override fun invoke() {
        // Only the record's first action is passed; if the DTO is null or has no actions, null is
        // passed as the action.
        viewModel.removeCallAction(item.recordDTO, item.recordDTO?.actions?.firstOrNull())
    }
}
