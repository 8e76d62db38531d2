/*
 * Computes local-time starting timestamps for the current month, week and day, formats durations
 * as styled text for both View-based and Compose UIs, derives percentages from queue or channel
 * statistics, and sets progress and time views with or without animation. Each statistics function
 * takes a Serializable and branches on its concrete DTO type, falling back to a fixed default
 * (100, "0/0", null or 0) for any other type. A non-null result of getStatsByObservationPoint can
 * be passed to the ratio and service-level functions, since they accept any Serializable.
 */
package se.valtatix.android.otg.module.statisticwidget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import java.io.Serializable
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.roundToInt
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.view.ValtatixProgressBar
import se.valtatix.android.otg.shared.view.ValtatixStatisticsTimeView
import se.valtatix.android.otg.shared.view.ValtatixTypefaceSpan
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.subTitle2BoldPSpan
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ChannelStatDTO
import se.valtatix.api.internal.dto.ChannelStatisticsSummaryDTO
import se.valtatix.api.internal.dto.ObservationPoint
import se.valtatix.api.internal.dto.QueueStatDTO
import se.valtatix.api.internal.dto.QueueStatisticsSummaryDTO

object StatisticsUtils {

    @JvmStatic
    fun thisMonth(): Long {
        // A new GregorianCalendar holds the current time in the default time zone and locale, so
        // the result is epoch milliseconds of local midnight on the first of this month.
        val calendar: Calendar = GregorianCalendar()
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time.time
    }

    @JvmStatic
    fun thisWeek(): Long {
        val calendar: Calendar = GregorianCalendar()
        // The first day of the week comes from the default locale, so the result differs by
        // region. For example, on a Wednesday with a Monday-first locale, the calendar resolves to
        // the Monday of the same week.
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek // For start of week.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time.time
    }

    @JvmStatic
    fun thisDay(): Long {
        val calendar: Calendar = GregorianCalendar()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time.time
    }

    /**
     * Each character becomes its own one-character span: digits get the H1 style and everything
     * else gets Subtitle2Bold, both in dark grey. The context must be non-null whenever the
     * formatted text is non-empty, or the !! throws. toInt truncates, so 59.9 seconds is formatted
     * as 59.
     */
    fun formatTimeForStatistics(context: Context?, seconds: Double): Spannable {
        var formatted = DateFormatHelper.formatDuration(seconds.toInt())
            .getString(DateFormatHelper.Duration.FormatType.SHORT_ALPHA)
        // Strips leading and trailing characters whose code is at most a space, which covers
        // whitespace and control characters.
        formatted = formatted.trim { it <= ' ' }
        val formattedString = SpannableStringBuilder()
        for (i in formatted.indices) {
            val charString: String = formatted[i].toString().uppercase(Locale.getDefault())
            val span: Spannable = SpannableString(charString)
            if (formatted[i].isDigit()) {
                span.setSpan(
                    ValtatixTypefaceSpan(
                        context!!, R.style.H1,
                        AppColors.appDarkGrey.toArgb()
                    ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                span.setSpan(
                    ValtatixTypefaceSpan(
                        context!!, R.style.Subtitle2Bold,
                        AppColors.appDarkGrey.toArgb()
                    ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            formattedString.append(span)
        }
        return formattedString
    }

    @Composable
    fun formatTimeForStatistics(seconds: Double): AnnotatedString {
        var formatted = DateFormatHelper.formatDuration(seconds.toInt())
            .getString(DateFormatHelper.Duration.FormatType.SHORT_ALPHA)
        formatted = formatted.trim { it <= ' ' }
        val string = buildAnnotatedString {
            // start and end bracket the character just appended. Each Char is one UTF-16 unit, so
            // end = start + 1 stays aligned with the builder's length.
            var start = 0
            for (char in formatted) {
                val end = start + 1
                if (char.isDigit()) {
                    append(char.toString().uppercase(Locale.ROOT))
                } else {
                    append(char.toString().uppercase(Locale.ROOT))
                    addStyle(MaterialTheme.typography.subTitle2BoldPSpan, start, end)
                }
                start = end
            }
        }
        return string
    }

    /**
     * Gives the answered percentage, rounded. For example, 7 answered of 9 is 77.78, which rounds
     * to 78. Zero received, or any other type, reports 100. A null count throws through !!.
     */
    fun getAnsweredRatio(statsDTO: Serializable): Int {
        if (statsDTO is QueueStatDTO) {
            if (statsDTO.recievedCalls!!.toInt() > 0) return (statsDTO.answeredCalls!!.toInt() * 100.0 / statsDTO.recievedCalls!!.toDouble()).roundToInt() else return 100
        } else if (statsDTO is ChannelStatDTO) {
            if (statsDTO.initializedChats!!.toInt() > 0) return (statsDTO.answeredChats!!.toInt() * 100.0 / statsDTO.initializedChats.toDouble()).roundToInt() else return 100
        }
        return 100
    }

    /**
     * The success form has spaces around the slash, for example "7 / 9". The fallback "0/0" has
     * none and is used for zero received as well as for unknown types.
     */
    fun getAnsweredRatioString(statsDTO: Serializable): String {
        if (statsDTO is QueueStatDTO) {
            if (statsDTO.recievedCalls!!.toInt() > 0) return "${statsDTO.answeredCalls} / ${statsDTO.recievedCalls}"
        } else if (statsDTO is ChannelStatDTO) {
            if (statsDTO.initializedChats!!.toInt() > 0) return "${statsDTO.answeredChats} / ${statsDTO.initializedChats}"
        }
        return "0/0"
    }

    fun getStatsByObservationPoint(summaryStatDTO: Serializable, observationPoint: ObservationPoint): Serializable? {
        if (summaryStatDTO is QueueStatisticsSummaryDTO) {
            return summaryStatDTO.queueStats?.get(observationPoint)
        } else if (summaryStatDTO is ChannelStatisticsSummaryDTO) {
            return summaryStatDTO.channelStats?.get(observationPoint)
        }
        return null
    }

    /**
     * serviceLevels is looked up by the given serviceLevel key, and its value is divided by the
     * total. For example, serviceLevels[20] = 45 with 60 received gives 75. A missing key gives 0
     * even when there were no calls, while a present key with zero received gives 100.
     */
    fun getServiceLevel(statsDTO: Serializable, serviceLevel: Int): Int {
        if (statsDTO is QueueStatDTO) {
            if (statsDTO.serviceLevels.containsKey(serviceLevel)) {
                if (statsDTO.recievedCalls!!.toInt() > 0) {
                    return Math.round(statsDTO.serviceLevels[serviceLevel]!! * 100.0 / statsDTO.recievedCalls!!.toDouble()).toInt()
                } else {
                    return 100
                }
            }
            return 0
        } else if (statsDTO is ChannelStatDTO) {
            if (statsDTO.serviceLevels.containsKey(serviceLevel)) {
                if (statsDTO.initializedChats!!.toInt() > 0) {
                    return Math.round(statsDTO.serviceLevels[serviceLevel]!! * 100.0 / statsDTO.initializedChats!!.toDouble()).toInt()
                } else {
                    return 100
                }
            }
            return 0
        }
        return 0
    }

    /**
     * The animation always restarts from 0 and drives the "progress" property, which
     * ObjectAnimator resolves to the view's progress setter. It runs for 1000 ms after a 300 ms
     * delay. The animator is not returned, so callers cannot cancel it.
     */
    fun setProgressBarToValue(animate: Boolean, valtatixProgressBar: ValtatixProgressBar, value: Int) {
        if (animate) {
            val animator =
                ObjectAnimator.ofInt(valtatixProgressBar, "progress", 0, value)
            animator.startDelay = 300
            animator.duration = 1000
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        } else {
            valtatixProgressBar.progress = value
        }
    }

    fun setStatisticsTimeToValue(
        animate: Boolean,
        valtatixStatisticsTimeView: ValtatixStatisticsTimeView,
        value: Float
    ) {
        if (animate) {
            // ObjectAnimator resolves "text" to a float-taking setText on the view, the same
            // setter the non-animated branch calls directly.
            val animator = ObjectAnimator.ofFloat(valtatixStatisticsTimeView, "text", 0f, value)
            animator.startDelay = 300
            animator.duration = 1000
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        } else {
            valtatixStatisticsTimeView.setText(value)
        }
    }
}
