package se.valtatix.android.otg.activity

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.shared.utils.ValtatixEventBus

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithTheMainPanes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        with(activity.binding) {
            assertNotNull(fragmentMainContainer)
            assertEquals(View.VISIBLE, leftPane.visibility)
            assertEquals(View.GONE, fragment2Container.visibility)
            assertEquals(View.VISIBLE, bottomNavigationView.visibility)
            assertEquals(View.GONE, activeVoip.visibility)
        }
    }

    @Test
    fun conferenceEventsShowAndHideTheMeeting() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ValtatixEventBus.publisher.onNext("com.valtatix.android.flow.videoconference_established")
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.binding.activeVoip.visibility)
        ValtatixEventBus.publisher.onNext("com.valtatix.android.flow.videoconference_service_stopped")
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.binding.activeVoip.visibility)
    }
}
