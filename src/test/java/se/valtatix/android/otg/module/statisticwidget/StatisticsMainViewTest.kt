/*
 * Hosts StatisticsMainView as the view of a bare Fragment in a FragmentActivity, so the widget's
 * pager pages are child fragments of the host. Before the widget is set up, the logged-in user's
 * preferences store, under the queue key, the set of statistics the widget shows. Each test calls
 * setup and then updateQueueStatisticsWidget, idles the main looper, and reads a page fragment by
 * its pager tag.
 */
package se.valtatix.android.otg.module.statisticwidget

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import java.io.Serializable
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.shared.view.ValtatixProgressBar
import se.valtatix.api.internal.dto.ObservationPoint
import se.valtatix.api.internal.dto.QueueStatDTO
import se.valtatix.api.internal.dto.QueueStatisticsSummaryDTO
import se.valtatix.api.internal.entity.EntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.entity.QueueEntityKey

@RunWith(RobolectricTestRunner::class)
class StatisticsMainViewTest {

    /** A queue screen that shows the widget. */
    class Host : Fragment(), StatWidgetInterface {
        /**
         * Set in onCreateView, so it is usable once commitNow returns.
         */
        lateinit var widget: StatisticsMainView
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            StatisticsMainView(requireContext(), Robolectric.buildAttributeSet().build()).also { widget = it }
        override fun onStartQueueStatisticsOverView(key: String, summary: Serializable?) {}
    }

    /**
     * serviceLevels maps the 20-second threshold to the calls answered within it.
     */
    private fun stat(received: Int, answered: Int, within20s: Int) = QueueStatDTO().apply {
        recievedCalls = received; answeredCalls = answered; serviceLevels = mapOf(20 to within20s)
    }

    @Test
    fun eachPeriodsPageShowsItsAnsweredRatioAndServiceLevel() {
        // loggedInKey is set first because the preferences file is chosen by it, and commit writes
        // the set before the widget reads it.
        ValtatixApplication.loggedInKey = ExtensionEntityKey("1")
        Utils.getSharedPreferencesForUser(ValtatixApplication.appContext, ValtatixApplication.loggedInKey).edit()
            .putStringSet("q1", setOf("ANSWER_RATIO", "SERVICE_LEVEL")).commit()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        // commitNow runs onCreateView immediately, so widget is set before setup is called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        @Suppress("UNCHECKED_CAST")
        host.widget.setup(QueueEntityKey("q1") as EntityKey<Any>, host, host, Color.BLUE, false)
        host.widget.updateQueueStatisticsWidget(QueueStatisticsSummaryDTO().apply {
            queueStats = mapOf(ObservationPoint.TODAY to stat(4, 3, 2), ObservationPoint.WEEK to stat(10, 9, 4),
                ObservationPoint.MONTH to stat(20, 10, 15))
        })

        // Today answers 3 of 4 calls (75) and 2 of 4 within 20 s (50). Month's level is 15 of 20
        // (75), so the service level is taken over received calls, not answered ones, which would
        // give 150.
        val expected = listOf(Triple("Today", 75, 50), Triple("Week", 90, 40), Triple("Month", 50, 75))
        for ((page, values) in expected.withIndex()) {
            host.widget.findViewById<ViewPager2>(R.id.mainstat_view_pager).currentItem = page
            // Two seconds of main-looper time lets the pager settle on the page and create its
            // fragment.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // FragmentStateAdapter tags each page fragment "f" plus its item id, which here
            // matches the page index.
            val view = host.childFragmentManager.findFragmentByTag("f$page")!!.requireView()
            // Maps each label's text to its own bar's value, so the check holds whichever side
            // shows which statistic.
            val shown = mapOf(R.id.left_label to R.id.left_progress, R.id.right_label to R.id.right_progress).entries
                .associate { (label, bar) -> view.findViewById<TextView>(label).text.toString() to view.findViewById<ValtatixProgressBar>(bar).progress }
            assertEquals(values.first, view.findViewById<TextView>(R.id.statistics_title).text)
            assertEquals(mapOf("Answered" to values.second, "Service level 20 s" to values.third), shown)
        }
    }

    @Test
    fun aRecreatedHostsRestoredPageShowsTheNewStatistics() {
        ValtatixApplication.loggedInKey = ExtensionEntityKey("1")
        Utils.getSharedPreferencesForUser(ValtatixApplication.appContext, ValtatixApplication.loggedInKey).edit()
            .putStringSet("q2", setOf("ANSWER_RATIO")).commit()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, Host()).commitNow()
        fun showToday(today: QueueStatDTO): View {
            // After recreate, the manager restores a new Host, so each call looks the host up
            // again instead of keeping a reference.
            val host = controller.get().supportFragmentManager.fragments.single() as Host
            @Suppress("UNCHECKED_CAST")
            host.widget.setup(QueueEntityKey("q2") as EntityKey<Any>, host, host, Color.BLUE, true)
            host.widget.updateQueueStatisticsWidget(QueueStatisticsSummaryDTO().apply { queueStats = mapOf(ObservationPoint.TODAY to today) })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            return host.childFragmentManager.findFragmentByTag("f0")!!.requireView()
        }
        showToday(stat(4, 3, 2))

        controller.recreate()
        // 5 of 10 answered gives 50, where the earlier data gave 75, so the restored page shows
        // the new statistics.
        val view = showToday(stat(10, 5, 1))
        assertEquals("Today", view.findViewById<TextView>(R.id.statistics_title).text)
        assertEquals(50, view.findViewById<ValtatixProgressBar>(R.id.left_progress).progress)
    }
}
