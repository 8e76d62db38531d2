/*
 * Applies the call records returned after an action is removed from a call record. The list goes
 * to the view model first, then the repository's loading marker is set to null.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.shared.repositories.QueueRepository
import se.valtatix.api.internal.dto.QueueCallRecordDTO

/*
    A "removeAction" to a queue call recerd
*/
internal class RemoveCallActionRecordsHandler(
    private val model: QueueMainViewModel,
    private val repository: QueueRepository
) : (List<QueueCallRecordDTO>) -> Unit {
    override fun invoke(it: List<QueueCallRecordDTO>) {
        model.callRecordDtos.value = it
        repository.callRecordHandledLoading.value = null
    }
}
