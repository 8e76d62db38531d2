/*
 * Pins DateFormatHelper's relative date labels and its duration formats. Dates are built at 10:30
 * a given number of days back. Durations are given in seconds and read back in each FormatType,
 * including repeated reads of one Duration.
 */
package se.valtatix.android.otg.shared.utils

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valtatix.android.otg.shared.utils.DateFormatHelper.Duration.FormatType

@RunWith(RobolectricTestRunner::class)
class DateFormatHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Moves back the given number of calendar days in the default time zone and sets 10:30,
     * keeping the current seconds.
     */
    private fun daysAgoAt1030(days: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -days); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 30)
    }.time

    @Test
    fun datesReadAsTodayYesterdayOrTheDate() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the platform's "now" (DateUtils) is Robolectric's clock
        val older = daysAgoAt1030(40)
        // Today's date shows as the time only.
        assertEquals("10:30", DateFormatHelper.getTimeForTodayAndShortDateForThisWeek(context, daysAgoAt1030(0)))
        assertEquals("Yesterday", DateFormatHelper.getTimeForTodayAndShortDateForThisWeek(context, daysAgoAt1030(1)))
        // Forty days back falls outside the recent range, so the expected label is the US "MMM d"
        // form, such as "Jan 5".
        assertEquals(SimpleDateFormat("MMM d", Locale.US).format(older), DateFormatHelper.getTimeForTodayAndShortDateForThisWeek(context, older))
        assertEquals("10:30 yesterday", DateFormatHelper.formatBrief(context, daysAgoAt1030(1), false))
    }

    @Test
    fun durationsInEachFormat() {
        // 3725 s is 1 h 2 min 5 s, giving " 1:02:05" with a leading space.
        assertEquals(" 1:02:05", DateFormatHelper.formatDuration(3725).getString(FormatType.COLON))
        // 90061 s = 86400 + 3600 + 60 + 1, so one of each unit, with seconds padded to two digits.
        assertEquals(" 1d 1h 1m01s", DateFormatHelper.formatDuration(90061).getString(FormatType.ALPHA))
        val duration = DateFormatHelper.formatDuration(3725)
        // SHORT_ALPHA folds the hour into minutes: 60 + 2 = 62 min, then 05 s.
        assertEquals("62m05s", duration.getString(FormatType.SHORT_ALPHA))
        // Reading the same Duration again, and then in COLON, gives unchanged results, so
        // getString leaves the Duration as it was.
        assertEquals("62m05s", duration.getString(FormatType.SHORT_ALPHA))
        assertEquals(" 1:02:05", duration.getString(FormatType.COLON))
        // LARGEST_ONLY keeps only the biggest unit, here the day.
        assertEquals(" 1d", DateFormatHelper.formatDuration(90061).getString(FormatType.LARGEST_ONLY))
    }
}
