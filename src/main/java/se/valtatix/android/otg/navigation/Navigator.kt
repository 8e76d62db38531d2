/*
 * Declares fragment navigation over a FragmentManager that can be replaced. The shorter push adds
 * to the back stack with the FromEnd animation by default. The longer push also takes
 * shared-element views and has no defaults.
 */
package se.valtatix.android.otg.navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

interface Navigator {
    var fragmentManager: FragmentManager

    fun pop()

    fun clear(tag: String, alsoClearTag: Boolean)

    fun push(
        activity: FragmentActivity,
        fragment: Fragment,
        addToBackStack: Boolean = true,
        transitionAnimation: FragmentTransitionAnimation = FragmentTransitionAnimation.FromEnd
    )

    fun push(
        activity: FragmentActivity,
        fragment: Fragment,
        sharedElements: List<View>?,
        addToBackStack: Boolean,
        fragmentTransitionAnimation: FragmentTransitionAnimation
    )

    fun onBackPressed(activity: FragmentActivity)
}
