package se.valtatix.android.otg.navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.settings.ComposeNavigator
import se.valtatix.android.otg.shared.activity.BaseActivity
import se.valtatix.android.otg.shared.fragments.MainActivityFragment
import se.valtatix.android.otg.shared.utils.NavigationUtils

class NavigationController(override var fragmentManager: FragmentManager) :
    Navigator {
    /**
     * Equals -1 when the back stack is empty, so callers that pass it to getBackStackEntryAt need
     * at least one entry.
     */
    private val lastIndex: Int
        get() = fragmentManager.backStackEntryCount - 1

    override fun pop() {
        fragmentManager.popBackStack()
    }

    override fun clear(tag: String, alsoClearTag: Boolean) {
        fragmentManager.popBackStack(tag, if (alsoClearTag) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
    }

    override fun push(
        activity: FragmentActivity,
        fragment: Fragment,
        addToBackStack: Boolean,
        transitionAnimation: FragmentTransitionAnimation
    ) {
        push(
            activity,
            fragment,
            sharedElements = null,
            addToBackStack = addToBackStack,
            fragmentTransitionAnimation = transitionAnimation
        )
    }

    /**
     * Pushes a new fragment into the Android backstack. This replaces the current active fragment within the
     * container chosen for the fragment.
     * @param fragment Fragment to be added to the backstack and shown
     * @param sharedElements when given, these views get a shared element transition
     * @param addToBackStack whether the transaction is added to the backstack
     */
    override fun push(
        activity: FragmentActivity,
        fragment: Fragment,
        sharedElements: List<View>?,
        addToBackStack: Boolean,
        fragmentTransitionAnimation: FragmentTransitionAnimation
    ) {
        // The fully qualified class name serves as both fragment tag and back stack entry name, so
        // onBackPressed can find and pop an entry by class name.
        val tag = fragment::class.java.name
        val containerId = NavigationUtils.getContainerIdForFragment(fragment, activity)

        var doNotAddToBackStack = false
        if (NavigationUtils.isFragmentMain(fragment)) {
            // Popping inclusively from the first entry's name empties the whole stack, so a main
            // fragment always ends up as the root with no history below it.
            if (fragmentManager.backStackEntryCount > 0) {
                doNotAddToBackStack = true
                // Pop back stack for all main fragments
                val firstFragment = fragmentManager.getBackStackEntryAt(0).name
                // popBackStack is queued, not immediate, so it runs before the replace transaction
                // committed further down.
                fragmentManager.popBackStack(firstFragment, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }

        if (sharedElements != null) {
            val transitionSet = TransitionSet()
            transitionSet.addTransition(
                TransitionInflater.from(activity).inflateTransition(android.R.transition.move)!!
            )
            transitionSet.duration = 200
            transitionSet.startDelay = 0
            fragment.sharedElementEnterTransition = transitionSet
        }

        val transaction =
            fragmentManager.beginTransaction().apply {
                if (sharedElements != null) {
                    // Shared element transitions need reordering allowed to match views between
                    // the outgoing and incoming fragments.
                    setReorderingAllowed(true)
                }
                if (sharedElements != null) {
                    for (sharedElement in sharedElements) {
                        addSharedElement(sharedElement, sharedElement.transitionName)
                    }
                }
                val animations = fragmentTransitionAnimation.value()
                // value() must supply at least four animation ids: enter, exit, pop enter and pop
                // exit.
                setCustomAnimations(animations[0], animations[1], animations[2], animations[3])
                if (doNotAddToBackStack) {
                    replace(containerId, fragment, tag)
                } else {
                    replace(containerId, fragment, tag)
                }
                // A main fragment is always the root entry, which back returns to: onBackPressed
                // pops only above the first entry.
                if (addToBackStack || NavigationUtils.isFragmentMain(fragment)) {
                    addToBackStack(tag)
                }
            }
        // Allows pushing after onSaveInstanceState without throwing; the transaction can then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss()

        logScreenView(activity, fragment)
    }

    private fun logScreenView(activity: FragmentActivity, fragment: Fragment, screenClass: String? = null) {
        (activity as BaseActivity).logFragmentView(fragment, screenClass)
    }

    /**
     * Handle back by popping and clearing the backstack
     * @param activity
     */
    override fun onBackPressed(activity: FragmentActivity) {
        // A Compose host fragment handles back itself until its start route is reached; with no
        // controller it falls through to normal back handling.
        val backStackFragment = fragmentManager.fragments.lastOrNull()
        if (backStackFragment is ComposeNavigator) {
            backStackFragment.navHostController?.let { navHostController ->
                val currentDestination = navHostController.currentDestination
                if (currentDestination?.route != backStackFragment.startDestinationRoute) {
                    navHostController.popBackStack()
                    return
                }
            }
        }

        // With one entry or none, back closes the activity rather than leaving an empty container.
        if (fragmentManager.backStackEntryCount > 1) {
            val currentFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(lastIndex).name)
            val nextFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(lastIndex - 1).name)
            // Popping by class name inclusively removes the newest entry with that name and
            // everything above it, which is the top entry.
            currentFragment?.let { clear(it::class.java.name, true) }
            // Logs the fragment that becomes visible after the pop.
            nextFragment?.let { logScreenView(activity, it) }
            if (activity is MainActivity) {
                activity.onTabChanged()
            }
        } else {
            activity.finish()
        }
    }

    /** Get the fragment of the top backstack entry if it is a main fragment
     * @return Main fragment if applicable, otherwise null
     */
    fun getCurrentFragmentIfMain(): MainActivityFragment? {
        // Throws on an empty back stack.
        return (fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(lastIndex).name)
            as? MainActivityFragment)?.let { mainFragment ->
            return mainFragment
        }
    }

    fun getCurrentFragmentIfSecondMainFragment(): MainActivityFragment? {
        // Returns the first main fragment found in the order of getMainFragments, whatever its
        // back stack position.
        for (mainFragmentTag in NavigationUtils.getMainFragments()) {
            fragmentManager.findFragmentByTag(mainFragmentTag)?.let { fragment ->
                if (fragment is MainActivityFragment) return fragment
            }
        }
        return null
    }

    /**
     * Display back arrow if there is a backstack
     * @param activity
     * @param noBackButtonFragment This fragment should never include a back button
     */
    fun showBackButton(activity: FragmentActivity, noBackButtonFragment: Boolean): Boolean {
        // In the two-pane layout the threshold is one entry higher, and noBackButtonFragment only
        // applies there.
        return if (NavigationUtils.criteriaMetForAddingSecondPaneFragment(activity)) {
            fragmentManager.backStackEntryCount >= 3 && !noBackButtonFragment
        } else {
            fragmentManager.backStackEntryCount >= 2
        }
    }
}
