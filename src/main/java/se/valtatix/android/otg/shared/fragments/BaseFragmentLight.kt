/*
 * Provides application and fragment contexts and user settings to views implementing the light
 * contract, without the image loader, permission or subscription handling of the full base
 * fragment. The user settings getter throws when the application holds none.
 */
package se.valtatix.android.otg.shared.fragments

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.basecontracts.BaseContract
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.utils.log

// Lightweight base fragment class for views implementing BaseContract.ViewLight
open class BaseFragmentLight : Fragment(), BaseContract.ViewLight {
    private var showLandScape = false

    override fun getImplementersContext(): Context? = context

    override fun getAppContext(): Context = ValtatixApplication.appContext!!

    override fun getUserSettings(): UserSettings = ValtatixApplication.userSettings!!

    override fun getViewActivity(): FragmentActivity? = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            // Evaluated only when an activity is attached at creation; otherwise the flag stays
            // false.
            showLandScape = NavigationUtils.criteriaMetForAddingSecondPaneFragment(it)
        }
    }

    companion object {
        val LOG = log()
    }
}
