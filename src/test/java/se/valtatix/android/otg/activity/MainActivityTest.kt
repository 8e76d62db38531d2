/*
 * Robolectric tests of the main activity's layout: its starting pane visibility, and the bars
 * shown while a lobby meeting or a call is active and hidden when it ends. Each test starts the
 * activity through start(), which records its controller so destroy() can tear it down afterwards.
 * Idling the main looper lets posted updates reach the views before each assertion.
 */
package se.valtatix.android.otg.activity

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.features.videoconference.LobbyActivity
import se.valtatix.stubs.VoipStub

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Controllers of every activity start() built in the current test; JUnit makes a new test
     * instance per test, so the list starts empty each time.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /** Starts the activity; it is destroyed after the test, so its receivers hear no later test. */
    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    @Test
    fun startsWithTheMainPanes() {
        val activity = start()
        with(activity.binding) {
            assertNotNull(fragmentMainContainer)
            assertEquals(View.VISIBLE, leftPane.visibility)
            assertEquals(View.GONE, fragment2Container.visibility)
            assertEquals(View.VISIBLE, bottomNavigationView.visibility)
            assertEquals(View.GONE, activeVoip.visibility)
        }
    }

    @Test
    fun joiningAMeetingInTheLobbyShowsTheMeetingBarUntilItIsLeft() {
        val activity = start()
        val lobby = Intent(activity, LobbyActivity::class.java).putExtra("MeetingCode", "123")
        // The lobby runs in its own scenario; use closes it even when an assertion fails.
        ActivityScenario.launch<LobbyActivity>(lobby).use {
            compose.onNodeWithText("Join the meeting").performClick()
            // Running what the click posted, so the main activity's bar has changed before it is
            // read.
            ShadowLooper.idleMainLooper()
            assertEquals(View.VISIBLE, activity.binding.activeVoip.visibility)
            compose.onNodeWithText("Leave the meeting").performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(View.GONE, activity.binding.activeVoip.visibility)
        }
    }

    @Test
    fun aCallShowsTheInCallBarUntilItEnds() {
        val activity = start()
        activity.callAction("0701234567")
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.binding.activeCall.visibility)
        assertEquals("Call in progress: 0701234567", activity.binding.activeCall.text.toString())
        // Ending the call through VoipStub rather than the UI must still hide the bar once the
        // looper runs.
        VoipStub.hangUp()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.binding.activeCall.visibility)
    }
}
