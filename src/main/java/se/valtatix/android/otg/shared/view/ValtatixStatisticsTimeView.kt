package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet

import se.valtatix.android.otg.module.statisticwidget.StatisticsUtils
import se.valtatix.android.otg.shared.utils.ImageHelperUtils

/**
 * A text view for statistics durations: it is given an outlined grey circle background after
 * inflation and shows seconds formatted by StatisticsUtils.
 */
class ValtatixStatisticsTimeView(
    context: Context,
    attrs: AttributeSet? = null
) : ValtatixTextView(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        background = ImageHelperUtils.outlinedCircleGrey
    }

    /**
     * Overload accepting seconds as a float; it simply forwards to setTime.
     */
    fun setText(seconds: Float) = setTime(seconds)

    fun setTime(seconds: Float) {
        text = StatisticsUtils.formatTimeForStatistics(context, seconds.toDouble())
    }
}
