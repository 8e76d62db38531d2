/*
 * Shows one page of the statistics widget inside a fragment: a title and two sides, each a
 * progress bar with a label. Each setter stores its value in a field and calls show(). show()
 * draws from those fields only once the view exists. onViewCreated applies the color passed to
 * newInstance, attaches any stored click listener and calls show(), so values set before the view
 * existed still appear. The animation flags from shouldAnimateValues last until the first show()
 * that has statistics to draw.
 */
package se.valtatix.android.otg.module.statisticwidget.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import java.io.Serializable
import se.valtatix.android.otg.R
import se.valtatix.android.otg.module.statisticwidget.StatisticsUtils
import se.valtatix.android.otg.module.statisticwidget.WidgetConfiguration
import se.valtatix.android.otg.shared.view.ValtatixProgressBar
import se.valtatix.api.internal.dto.ChannelStatDTO
import se.valtatix.api.internal.dto.QueueStatDTO

/** One page (a period) of the statistics widget: its title and a left and a right metric. */
class StatisticsWidgetFragment : Fragment() {

    private var title: String? = null
    private var statistics: Serializable? = null
    /**
     * A fresh configuration has no type, so both sides stay invisible until
     * setWidgetConfigurationForBoth gives them one.
     */
    private var left = WidgetConfiguration()
    private var right = WidgetConfiguration()
    private var animateLeft = false
    private var animateRight = false
    /**
     * Kept so that a listener set before the view exists is attached in onViewCreated.
     */
    private var launchClickListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_statistics_widget, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getInt returns 0 if the fragment was not created through newInstance.
        val color = requireArguments().getInt(COLOR)
        view.findViewById<TextView>(R.id.statistics_title).setTextColor(color)
        view.findViewById<ValtatixProgressBar>(R.id.left_progress).setTintColor(color)
        view.findViewById<ValtatixProgressBar>(R.id.right_progress).setTintColor(color)
        view.findViewById<View>(R.id.statistics_launch).setOnClickListener(launchClickListener)
        show()
    }

    fun setLaunchIconClickListener(listener: View.OnClickListener) {
        launchClickListener = listener
        // Before onCreateView the view is null, so this does nothing and onViewCreated attaches
        // the stored listener later.
        view?.findViewById<View>(R.id.statistics_launch)?.setOnClickListener(listener)
    }

    fun setWidgetConfigurationForBoth(left: WidgetConfiguration, right: WidgetConfiguration) {
        this.left = left
        this.right = right
        show()
    }

    /** The next statistics shown on each side count up from zero. */
    fun shouldAnimateValues(left: Boolean, right: Boolean) {
        animateLeft = left
        animateRight = right
    }

    /** A QueueStatDTO or ChannelStatDTO of this page's period; null shows no values. */
    fun updateStatistics(statistics: Serializable?) {
        this.statistics = statistics
        show()
    }

    fun setTitle(title: String) {
        this.title = title
        show()
    }

    private fun show() {
        // With no view yet, nothing is drawn; the fields keep the values until onViewCreated calls
        // show again.
        val view = view ?: return
        view.findViewById<TextView>(R.id.statistics_title).text = title
        showSide(left, animateLeft, view.findViewById(R.id.left_progress), view.findViewById(R.id.left_label))
        showSide(right, animateRight, view.findViewById(R.id.right_progress), view.findViewById(R.id.right_label))
        // The flags are cleared only once values have been drawn, so a title change that comes
        // before the statistics does not use up the count-up animation.
        if (statistics != null) {
            animateLeft = false
            animateRight = false
        }
    }

    private fun showSide(configuration: WidgetConfiguration, animate: Boolean, progress: ValtatixProgressBar, label: TextView) {
        val stats = statistics
        val type = configuration.typeOfWidget
        // INVISIBLE keeps the side's space, so the other side does not move.
        val visibility = if (type == null) View.INVISIBLE else View.VISIBLE
        progress.visibility = visibility
        label.visibility = visibility
        // Without statistics, a visible side keeps whatever texts and progress it showed before.
        if (type == null || stats == null) return
        when (type) {
            WidgetConfiguration.TYPE.ANSWER_RATIO -> {
                label.setText(R.string.statistics_answered)
                progress.setSubTitle(StatisticsUtils.getAnsweredRatioString(stats))
                StatisticsUtils.setProgressBarToValue(animate, progress, StatisticsUtils.getAnsweredRatio(stats))
            }
            WidgetConfiguration.TYPE.SERVICE_LEVEL -> {
                // The shortest service level time that the statistics count.
                val level = serviceLevels(stats)?.keys?.minOrNull()
                label.text = getString(R.string.statistics_service_level, level ?: 0)
                // With no service levels, the label reads 0 and the bar goes to 0.
                StatisticsUtils.setProgressBarToValue(animate, progress, level?.let { StatisticsUtils.getServiceLevel(stats, it) } ?: 0)
            }
        }
    }

    /**
     * Any other Serializable has no service levels, so a SERVICE_LEVEL side shows 0.
     */
    private fun serviceLevels(stats: Serializable): Map<Int, Int>? = when (stats) {
        is QueueStatDTO -> stats.serviceLevels
        is ChannelStatDTO -> stats.serviceLevels
        else -> null
    }

    companion object {
        private const val COLOR = "color"
        private const val KEY = "key"

        fun newInstance(color: Int, key: String): StatisticsWidgetFragment =
            StatisticsWidgetFragment().apply { arguments = bundleOf(COLOR to color, KEY to key) }
    }
}
