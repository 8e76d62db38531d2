/*
 * Renders the statistics widget pager as one lazy list item on the queue main screen. Each call
 * reads the queue key, the service level settings and the statistics summary from the queue view
 * model's value holders when it composes. The statistics view model and the pager state come from
 * the caller and are reused on every call. The header takes the theme's queue colour.
 */
package se.valtatix.android.otg.features.queue.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel
import se.valtatix.android.otg.shared.compose.StatisticsViewModel
import se.valtatix.android.otg.shared.compose.StatisticsWidgetPager
import se.valtatix.android.otg.theme.appPBXQueue
import se.valtatix.api.internal.entity.EntityKey

internal class QueueMainStatisticsItem(
    private val statisticsViewModel: StatisticsViewModel,
    private val pagerState: PagerState,
    private val viewModel: QueueMainViewModel,
) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        StatisticsWidgetPager(
            statisticsOwner = statisticsViewModel,
            pagerState = pagerState,
            entityKey = viewModel.queue.value.entityKey as EntityKey<Any>,
            serviceLevels = viewModel.serviceLevelSettings.value,
            summary = viewModel.queueStatisticsSummary.value,
            headerColor = MaterialTheme.colorScheme.appPBXQueue,
        )
    }
}
