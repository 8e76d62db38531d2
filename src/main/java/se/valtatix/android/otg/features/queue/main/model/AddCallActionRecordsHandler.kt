/*
 * Applies the call records returned after an action is added to a queue call record. It logs each
 * record's first-action agent name, publishes the whole list to the view model, then sets the
 * repository's loading marker to null.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.shared.ktextensions.firstNameAndInitial
import se.valtatix.android.otg.shared.repositories.QueueRepository
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.QueueCallRecordDTO

/*
    An "addAction" to a queue call recerd
*/
internal class AddCallActionRecordsHandler(
    private val model: QueueMainViewModel,
    private val repository: QueueRepository
) : (List<QueueCallRecordDTO>) -> Unit {
    override fun invoke(it: List<QueueCallRecordDTO>) {
        for (dto in it)
            // The nullable chain logs null for a record that lacks actions, an agent or a contact.
            repository.log().debug("### check QueueCallRecord ${dto.actions?.firstOrNull()?.agent?.contact?.firstNameAndInitial()}")
        model.callRecordDtos.value = it
        repository.callRecordHandledLoading.value = null

    }
}
