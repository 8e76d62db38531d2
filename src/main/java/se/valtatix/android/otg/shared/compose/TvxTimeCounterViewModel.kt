package se.valtatix.android.otg.shared.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.Date

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive

import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.tickerFlow
import se.valtatix.android.otg.shared.utils.DateFormatHelper

class TvxTimeCounterViewModel(var startTime: Date?): ViewModel() {

    private val timeText = mutableStateOf<String?>(null)

    private var tickerJob: Job? = null

    init {
        startTicker()
    }

    /** Starts the ticker unless it runs, so a counter composed again keeps counting. */
    fun startTicker() {
        if (tickerJob?.isActive == true) return
        tickerJob = tickerFlow(1000.toDuration(DurationUnit.MILLISECONDS)).map {
            // Ticks are skipped after cancelTicker() or once the scope ends. Any tick before
            // tickerJob is assigned is skipped too, because a null or cancelled job fails the
            // check.
            if (tickerJob?.isActive == true && viewModelScope.isActive) {
                setTime()
            }
        }.launchIn(viewModelScope)
    }

    private fun setTime() {
        // Without a start time the text stays null and shows as empty.
        val startTime = startTime ?: return
        // Whole seconds, truncated; 90061000 ms gives 90061 s, which is 25 hours, so only the
        // largest unit is shown.
        val diffInSeconds = (System.currentTimeMillis() - startTime.time) / 1000

        // From one day on only the largest unit is shown
        timeText.value = if (diffInSeconds / 60 / 60 >= 24) {
            DateFormatHelper.formatDuration(diffInSeconds.toInt())
                .getString(DateFormatHelper.Duration.FormatType.LARGEST_ONLY)
                .localized
        } else {
            DateFormatHelper.formatDuration(diffInSeconds.toInt())
                .getString(DateFormatHelper.Duration.FormatType.COLON)
                .localized
        }
    }

    /**
     * Hands out the state object itself, so a composable reading it recomposes on every tick.
     */
    fun getTimeText(): MutableState<String?> {
        return timeText
    }

    fun cancelTicker() {
        tickerJob?.cancel()
    }
}
