/*
 * Checks the text that StatisticsUtils.setStatisticsTimeToValue writes into a
 * ValtatixStatisticsTimeView for a fractional number of seconds.
 */
package se.valtatix.android.otg.shared.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valtatix.android.otg.module.statisticwidget.StatisticsUtils

@RunWith(RobolectricTestRunner::class)
class ValtatixStatisticsTimeViewTest {
    @Test
    fun showsFloatSecondsAsStatisticsTime() {
        val view = ValtatixStatisticsTimeView(RuntimeEnvironment.getApplication())
        // 3725.6 s shows as 62M05S: 62 × 60 + 5 = 3725, so the fraction is dropped rather than
        // rounded up to 06.
        StatisticsUtils.setStatisticsTimeToValue(false, view, 3725.6f)
        assertEquals("62M05S", view.text.toString())
    }
}
