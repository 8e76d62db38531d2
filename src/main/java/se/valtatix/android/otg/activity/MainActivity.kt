package se.valtatix.android.otg.activity

import android.os.Bundle
import android.view.View
import se.valtatix.android.otg.databinding.ActivityMainBinding
import se.valtatix.android.otg.shared.activity.ActiveMeetingActivity
import se.valtatix.android.otg.shared.utils.NavigationUtils

class MainActivity : ActiveMeetingActivity() {

    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val twoPanes = NavigationUtils.criteriaMetForAddingSecondPaneFragment(this)
        binding.fragment2Container.visibility = if (twoPanes) View.VISIBLE else View.GONE
        binding.horizontalPaneDivider.visibility = if (twoPanes) View.VISIBLE else View.GONE
    }

    /** Called when back navigation has changed the shown main fragment. */
    fun onTabChanged() {
    }

    override fun displayActiveMeeting() {
        binding.activeVoip.visibility = View.VISIBLE
    }

    override fun hideActiveMeeting() {
        binding.activeVoip.visibility = View.GONE
    }
}
