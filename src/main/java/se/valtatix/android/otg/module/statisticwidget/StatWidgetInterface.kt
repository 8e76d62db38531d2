package se.valtatix.android.otg.module.statisticwidget

import java.io.Serializable

/** The host of a statistics widget: opens the statistics overview of the queue or channel. */
interface StatWidgetInterface {
    fun onStartQueueStatisticsOverView(key: String, summary: Serializable?)
}
