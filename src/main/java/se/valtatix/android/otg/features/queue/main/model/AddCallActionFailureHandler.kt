/*
 * Handles a failed action added to a queue call record by setting the repository's call-record
 * loading marker to null.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.shared.repositories.QueueRepository

/*
    An "addAction" to a queue call recerd
*/
internal class AddCallActionFailureHandler(
    private val repository: QueueRepository
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        repository.callRecordHandledLoading.value = null
    }
}
