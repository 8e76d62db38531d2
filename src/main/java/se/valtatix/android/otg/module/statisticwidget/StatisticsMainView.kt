/*
 * Shows three statistics pages (day, week and month) in a ViewPager2 with a row of dot indicators,
 * and keeps them in step with the latest statistics summary. setup must run first. It reads the
 * per-entity widget types from the user's shared preferences into left and right configurations
 * for each period, then attaches a FragmentStateAdapter on the host fragment. That adapter builds
 * or reuses StatisticsWidgetFragment pages and caches them in pages. updateQueueStatisticsWidget
 * splits a summary into per-period stats, stores them and pushes them into the pages, while the
 * page-change callback re-pushes stats to the selected page and recolours the dots.
 */
package se.valtatix.android.otg.module.statisticwidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import java.io.Serializable
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.ViewStatisticsMainBinding
import se.valtatix.android.otg.module.statisticwidget.WidgetConfiguration.TYPE
import se.valtatix.android.otg.module.statisticwidget.views.StatisticsWidgetFragment
import se.valtatix.android.otg.shared.utils.StringsUtils
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ObservationPoint
import se.valtatix.api.internal.entity.EntityKey

class StatisticsMainView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs)
{
    private val binding=ViewStatisticsMainBinding.inflate(LayoutInflater.from(context),this,true)
    /**
     * Caches one page per position, indexed by day, week and month; its size drives getItemCount,
     * and a null slot means that page has not been built yet.
     */
    private var pages:Array<StatisticsWidgetFragment?>?=arrayOfNulls(3)
    private var fragment: Fragment? = null
    private var mEntityKey: EntityKey<*>? = null
    private var mStatWidgetInterface: StatWidgetInterface? = null
    private var mPagerAdapter: FragmentStateAdapter?=null
    /**
     * Position of the last selected page; it is written only by onPageSelected.
     */
    internal var mCurrentSelection:Int=0

    /**
     * One configuration per period, filled by setupQueueWidgetConfiguration; createFragment reads
     * them with !!, so they must be filled before the pager asks for any page.
     */
    private val widgetLeft = arrayOfNulls<WidgetConfiguration>(3)
    private val widgetRight = arrayOfNulls<WidgetConfiguration>(3)

    /**
     * These values are pager positions and indices into pages, widgetLeft and widgetRight alike,
     * so the page order is day, week, month.
     */
    private val day = 0
    private val week = 1
    private val month = 2
    private var color=0
    private var saveStateEnabled=true
    /**
     * The summary is kept for the launch-icon click, and its three per-period parts are kept so
     * pages built or selected later still receive the latest values.
     */
    internal var summaryDTO: Serializable? = null
    internal var statsDTODay: Serializable? = null
    internal var statsDTOMonth: Serializable? = null
    internal var statsDTOWeek: Serializable? = null

    /**
     * Order matters: fragment, the widget configurations, color and saveStateEnabled must all be
     * set before setupQueueWidget. That step builds the adapter on fragment!!, and its pages read
     * the configurations and color.
     */
    fun setup(entityKey : EntityKey<Any>, _fragment : Fragment, statWidgetInterface : StatWidgetInterface, _color:Int, _saveStateEnabled:Boolean)
    {
       mEntityKey = entityKey
        fragment = _fragment
        mStatWidgetInterface=statWidgetInterface
        setupQueueWidgetConfiguration()
        color=_color
        saveStateEnabled=_saveStateEnabled
        setupQueueWidget(color)
    }

    fun onDestroy()
    {
        // Only the page callback is removed; the adapter and the cached pages stay in place.
        binding.mainstatViewPager.unregisterOnPageChangeCallback(onPageChangedCallBack)
    }

    /**
     * If this runs before setup, it only stores the values, and createFragment hands them to each
     * page when it is built.
     */
    fun updateQueueStatisticsWidget(statisticsSummaryDTO : Serializable)
    {
        summaryDTO=statisticsSummaryDTO
        statsDTODay = StatisticsUtils.getStatsByObservationPoint(statisticsSummaryDTO, ObservationPoint.TODAY)
        statsDTOMonth = StatisticsUtils.getStatsByObservationPoint(statisticsSummaryDTO, ObservationPoint.MONTH)
        statsDTOWeek = StatisticsUtils.getStatsByObservationPoint(statisticsSummaryDTO, ObservationPoint.WEEK)
        if(mPagerAdapter!=null) {

            // createFragment returns the cached page, or takes the page that the pager restored,
            // or builds one, and caches it, so the new statistics reach the fragment that the
            // pager shows.
            val dayPage = mPagerAdapter!!.createFragment(day) as StatisticsWidgetFragment
            dayPage.updateStatistics(statsDTODay)
            val weekPage = mPagerAdapter!!.createFragment(week) as StatisticsWidgetFragment
            weekPage.updateStatistics(statsDTOWeek)
            val monthPage = mPagerAdapter!!.createFragment(month) as StatisticsWidgetFragment
            monthPage.updateStatistics(statsDTOMonth)
        }
    }




    /**
     * The first dot is tinted as selected before any page-change event has arrived.
     */
    private fun setupQueueWidget(color : Int)
    {
        (binding.dotsContainer.getChildAt(0) as ImageView).setColorFilter(color)
        // The adapter is tied to the host fragment, so the pages live in that fragment's
        // childFragmentManager.
        mPagerAdapter = object : FragmentStateAdapter(fragment!!) {

            override fun createFragment(position: Int): StatisticsWidgetFragment {


                // A cached page is returned as it is, without being configured again; later
                // configuration changes reach it through setupQueueWidgetConfiguration.
                if(pages!=null)
                {
                    if(pages!![position]!=null)
                    {

                        return pages!![position]!!
                    }
                }

                    // A recreated host's pager restores its pages (tagged "f" + position) without
                    // calling createFragment, so such a page is taken and set up here.
                    val fragment = this@StatisticsMainView.fragment!!.childFragmentManager.findFragmentByTag("f$position") as StatisticsWidgetFragment?
                            ?: StatisticsWidgetFragment.newInstance(color, mEntityKey!!.key)

                    // summaryDTO is read when the icon is clicked, not when the listener is set,
                    // so the click passes the latest summary.
                    fragment.setLaunchIconClickListener(OnClickListener { v -> mStatWidgetInterface!!.onStartQueueStatisticsOverView(mEntityKey!!.key, summaryDTO) })




                    // These !! calls throw if setupQueueWidgetConfiguration has not filled this
                    // position yet.
                    val leftWidgetConfiguration: WidgetConfiguration = widgetLeft[position]!!
                    val rightWidgetConfiguration: WidgetConfiguration = widgetRight[position]!!


                fragment.setWidgetConfigurationForBoth(leftWidgetConfiguration, rightWidgetConfiguration)


                    if(pages!=null)
                    {
                        pages!![position]=fragment
                        // Values animate when a page first gets its statistics.
                        fragment?.shouldAnimateValues(true, true)
                        // Each position gets its own period's stats and title; for example,
                        // position 1 gets statsDTOWeek and the week string with its first letter
                        // in upper case.
                        if(position==day) {

                            pages!![position]?.updateStatistics(statsDTODay)
                            fragment.setTitle(StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.today)))

                        }
                        else
                        if(position==week)
                        {
                            pages!![position]?.updateStatistics(statsDTOWeek)
                            fragment.setTitle(StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.week)))

                        }
                        else
                        if(position==month)
                        {
                            pages!![position]?.updateStatistics(statsDTOMonth)
                            fragment.setTitle(StringsUtils.stringFirstLetterToUppercase(context.getString(R.string.month)))

                        }
                    }


                    return fragment
            }

            // The count is three as long as pages is set.
            override fun getItemCount(): Int {
                return if(pages==null) 0 else pages!!.size
            }
        }
        binding.mainstatViewPager.setAdapter(mPagerAdapter)
        // The flag controls whether the pager takes part in the view hierarchy's state saving.
        binding.mainstatViewPager.setSaveEnabled(saveStateEnabled)
        binding.mainstatViewPager.registerOnPageChangeCallback(onPageChangedCallBack)
    }





    /**
     * Cached pages are left untouched, so a rebind returns the same fragment instances.
     */
    fun refresh()
    {
        mPagerAdapter?.notifyDataSetChanged()
    }


    /**
     * The user's preferences hold a string set for each entity key, whose first two entries name
     * the left and right widget types.
     */
    fun setupQueueWidgetConfiguration() {

            val sharedPreferences = Utils.getSharedPreferencesForUser(
                    ValtatixApplication.appContext!!,
                    ValtatixApplication.loggedInKey!!)

            // Only store the answer ratio default when nothing has been saved for this entity yet
            var answerRatio = false
            // A missing set becomes an empty one and marks that the default may be written; a
            // saved but empty set does not, and it leaves both types null.
            val infoListStrings = sharedPreferences.getStringSet(mEntityKey!!.key, null)
                    ?: HashSet<String>().also { answerRatio = true }
                var leftInfo: TYPE? = null
                var rightInfo: TYPE? = null
                for((i,string) in infoListStrings.withIndex())
                    when (i)
                    {
                        0 -> string?.let { leftInfo = TYPE.valueOf(it)}
                        1 -> string?.let { rightInfo = TYPE.valueOf(it) }
                        else -> break
                    }

                // When nothing was saved, the left widget defaults to ANSWER_RATIO and that choice
                // is stored for the entity. The right type stays null, so with no saved set the
                // result is left ANSWER_RATIO and right null.
                if (infoListStrings.isEmpty() && answerRatio) {
                    leftInfo = TYPE.ANSWER_RATIO
                    val editor = Utils.getSharedPreferencesForUser(
                            ValtatixApplication.appContext!!,
                            ValtatixApplication.loggedInKey!!).edit()
                    infoListStrings.add(leftInfo!!.name)

                    editor.putStringSet(mEntityKey!!.key, HashSet(infoListStrings))
                    editor.apply()
                }

                // Each period gets its own WidgetConfiguration instance, but all periods share the
                // same left type and the same right type.
                var widgetConfiguration= WidgetConfiguration()
                widgetConfiguration.setTypeOfWidget(leftInfo)
                widgetLeft[day] = widgetConfiguration
                widgetConfiguration= WidgetConfiguration()
                widgetConfiguration.setTypeOfWidget(leftInfo)
                widgetLeft[week] = widgetConfiguration
                widgetConfiguration= WidgetConfiguration()
                widgetConfiguration.setTypeOfWidget(leftInfo)
                widgetLeft[month] = widgetConfiguration

                widgetConfiguration= WidgetConfiguration()
                widgetConfiguration.setTypeOfWidget(rightInfo)
                widgetRight[day] = widgetConfiguration
                widgetConfiguration= WidgetConfiguration()
                widgetConfiguration.setTypeOfWidget(rightInfo)
                widgetRight[week] = widgetConfiguration
                widgetConfiguration= WidgetConfiguration()
                widgetConfiguration.setTypeOfWidget(rightInfo)
                widgetRight[month] = widgetConfiguration


             // Pages that are already built get the new configurations and their current stats at
             // once; pages not built yet pick both up in createFragment.
             if(pages!=null)
             for(i in 0..2)
            {
                val fragment= pages!![i]
                if( i==day && fragment!=null )
                {
                    if(fragment!=null) {
                        fragment.setWidgetConfigurationForBoth(widgetLeft[day]!!, widgetRight[day]!!)
                    }
                    pages!![i]?.updateStatistics(statsDTODay)
                }
                else
                if(i==week)
                {
                    if(pages!![i]!=null)
                    {
                        if(pages!![i]!=null)
                        {
                            pages!![i]?.setWidgetConfigurationForBoth(
                                    widgetLeft[week]!!, widgetRight[week]!!
                            )
                        }
                        pages!![i]?.updateStatistics(statsDTOWeek)
                    }
                }
                else
                if(i==month)
                {
                    if(pages!![i]!=null)
                    {
                        if (pages!![i] != null) {
                            pages!![i]?.setWidgetConfigurationForBoth(
                                    widgetLeft[month]!!, widgetRight[month]!!
                            )
                        }
                        pages!![i]?.updateStatistics(statsDTOMonth)
                    }
                }
            }


    }

    /**
     * On each page switch, the selected page's values are animated afresh and the dots follow the
     * selection.
     */
    private val onPageChangedCallBack = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {

            // Only pages already cached are refreshed; an empty slot is skipped.
            pages?.let {
                it[position]?.let { page ->
                    page.shouldAnimateValues(true, true)
                    if(position==day)
                    {
                        it[position]?.updateStatistics(statsDTODay)
                    }
                    else
                    if(position==week)
                    {
                        it[position]?.updateStatistics(statsDTOWeek)
                    }
                    else
                        if(position==month)
                        {
                            it[position]?.updateStatistics(statsDTOMonth)
                        }
                }
            }

            val childCount = binding.dotsContainer.childCount
            for (i in 0 until childCount) {
                // Unselected dots take the ornament colour and the selected one takes color; for
                // example, at position 2, dots 0 and 1 get the ornament colour and dot 2 gets
                // color.
                if (i != position) (binding.dotsContainer.getChildAt(i) as ImageView).setColorFilter(AppColors.appOrnament.toArgb())
                else (binding.dotsContainer.getChildAt(i) as ImageView).setColorFilter(color)
            }
            mCurrentSelection=position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
