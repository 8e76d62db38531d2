/*
 * Stores a fully fetched queue in the view model. It then has the view model set its queue values,
 * and this call comes after the DTO is assigned.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.shared.repositories.QueueRepository
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.QueueDTO

/*
    A full fetch of a queue
*/
internal class FetchQueueSuccessHandler(
    private val repository: QueueRepository,
    private val model: QueueMainViewModel
) : (QueueDTO) -> Unit {
    override fun invoke(queueDto: QueueDTO) {
        repository.log().debug("### got full queue")
        model.queueDTO.value = queueDto
        model.setQueueValues()
    }
}
