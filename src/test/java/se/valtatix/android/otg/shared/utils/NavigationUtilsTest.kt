/*
 * Checks that NavigationUtils.getContainerIdForFragment places a ValtatixSecondPaneFragment in the
 * second container of MainActivity's landscape configuration, and any other fragment in the main
 * one.
 */
package se.valtatix.android.otg.shared.utils

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.valtatix.android.otg.R
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment

@RunWith(RobolectricTestRunner::class)
class NavigationUtilsTest {
    @Test
    @Config(qualifiers = "land")
    fun inTheTwoPaneLayoutASecondPaneScreenGoesBesideTheMainOne() {
        // buildActivity without setup only creates the instance, so no lifecycle methods have run.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        assertEquals(R.id.fragment2_container, NavigationUtils.getContainerIdForFragment(ValtatixSecondPaneFragment(), activity))
        // A plain Fragment is not a second-pane screen, so it goes to the main container.
        assertEquals(R.id.fragment_main_container, NavigationUtils.getContainerIdForFragment(Fragment(), activity))
    }
}
