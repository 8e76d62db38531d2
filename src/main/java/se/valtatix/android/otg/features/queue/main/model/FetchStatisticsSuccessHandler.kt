/*
 * Stores a fetched statistics summary in the view model after logging a debug line. Unlike the
 * full queue fetch, this handler recomputes no other queue values.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.shared.repositories.QueueRepository
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.QueueStatisticsSummaryDTO

/*
    A full fetch of a queue's statistics
*/
internal class FetchStatisticsSuccessHandler(
    private val repository: QueueRepository,
    private val model: QueueMainViewModel
) : (QueueStatisticsSummaryDTO) -> Unit {
    override fun invoke(queueStatisticsSummaryDto: QueueStatisticsSummaryDTO) {
        repository.log().debug("### got statistics")
        model.queueStatisticsSummary.value = queueStatisticsSummaryDto
    }
}
