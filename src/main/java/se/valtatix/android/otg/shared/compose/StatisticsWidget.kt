package se.valtatix.android.otg.shared.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.Serializable
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.module.statisticwidget.StatisticsUtils
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Regular
import se.valtatix.api.internal.dto.ObservationPoint
import se.valtatix.api.internal.dto.QueueStatDTO
import se.valtatix.api.internal.entity.EntityKey

/** A kind of call that a statistics page counts. */
enum class StatisticsFilter(@StringRes val title: Int) {
    ANSWERED(R.string.statistics_answered),
    MISSED(R.string.statistics_missed),
    OVERFLOWED(R.string.statistics_overflowed);

    /** The period's calls of this kind; null when the statistics do not tell it (they carry no overflow count). */
    fun count(stat: QueueStatDTO?): Int? = when (this) {
        ANSWERED -> stat?.answeredCalls
        MISSED -> stat?.recievedCalls?.let { received -> stat.answeredCalls?.let { received - it } }
        OVERFLOWED -> null
    }
}

/** Whose statistics a widget shows. The service levels and summary are handed to the widget on each composition. */
class StatisticsViewModel(
    val key: EntityKey<Any>,
    val theLog: Logger
) : ViewModel()

/** Takes the service levels and summary for its callers' sake; the view model does not keep them. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class StatisticsViewModelFactory(
    private val key: EntityKey<Any>,
    serviceLevelSettings: Pair<Int?, Int?>,
    queueStatisticsSummary: Serializable?,
    private val theLog: Logger
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StatisticsViewModel(key, theLog) as T
}

private val periods = listOf(
    ObservationPoint.TODAY to R.string.today,
    ObservationPoint.WEEK to R.string.week,
    ObservationPoint.MONTH to R.string.month
)

/**
 * One page a period (today, week, month): the count of each filter's calls and the share answered
 * within each service level.
 */
@Composable
fun StatisticsWidget(
    summary: Serializable?,
    pagerState: PagerState,
    filters: List<StatisticsFilter>,
    serviceLevel: Pair<Int?, Int?>,
    headerColor: Color? = null
) {
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        val (point, title) = periods[page]
        val stat = summary?.let { StatisticsUtils.getStatsByObservationPoint(it, point) } as? QueueStatDTO
        Column(Modifier.fillMaxWidth().padding(MaterialTheme.spacing.small)) {
            Text(
                title.localized.replaceFirstChar { it.uppercase() },
                style = MaterialTheme.typography.h3Bold.copy(color = headerColor ?: MaterialTheme.colorScheme.appDarkGrey)
            )
            Row(Modifier.fillMaxWidth()) {
                filters.forEach { filter ->
                    Column(Modifier.weight(1f)) {
                        Text(filter.count(stat)?.toString() ?: "-", style = MaterialTheme.typography.h2Regular)
                        Text(filter.title.localized, style = MaterialTheme.typography.subtitle2Regular.copy(color = MaterialTheme.colorScheme.appMidGrey))
                    }
                }
            }
            listOfNotNull(serviceLevel.first, serviceLevel.second).forEach { level ->
                Text(
                    "${R.string.statistics_service_level.localized(level)}: ${stat?.let { StatisticsUtils.getServiceLevel(it, level) } ?: 0} %",
                    style = MaterialTheme.typography.subtitle2Regular
                )
            }
        }
    }
}

/** The widget of one entity's statistics, showing the summary and service levels given. statisticsOwner is not read. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun StatisticsWidgetPager(
    statisticsOwner: StatisticsViewModel,
    pagerState: PagerState,
    entityKey: EntityKey<Any>,
    serviceLevels: Pair<Int?, Int?>,
    summary: Serializable?,
    headerColor: Color
) {
    key(entityKey) {
        StatisticsWidget(summary, pagerState, StatisticsFilter.values().toList(), serviceLevels, headerColor)
    }
}
