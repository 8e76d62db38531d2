/*
 * Robolectric tests of the history tab of MainActivity. A compose rule launches the activity, and
 * it runs inside a Backend rule seeded with services data. Each test waits for sign-in, switches
 * to the history tab and waits until the recording's row is listed. One test plays the recording
 * and checks AudioStub and the play icon. The other deletes all voice messages and checks the
 * backend state.
 */
package se.valtatix.android.otg.features.history

import android.view.View
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.stubs.AudioStub
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    /**
     * With order 0 the backend is up before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-services.json")

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The caller's number stands for the recording's row, so the row counts as listed while this
     * text is present.
     */
    private fun showsRecording() = rule.onAllNodes(hasText("0702")).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun playsAVoiceMessageOnTheDevicesPlayerAndMarksItsRow() {
        idleUntil { ValtatixApplication.loggedInKey != null }
        rule.activity.binding.bottomNavigationView.selectedItemId = R.id.tab_history
        idleUntil { showsRecording() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        rule.activity.findViewById<View>(R.id.audio_player_view_holder_button_container).performClick()
        // Playback has started once the last source handed to AudioStub ends with the voice
        // message's key.
        idleUntil { AudioStub.lastPlayed?.endsWith("voicemessage-m1") == true }
        rule.waitForIdle()
        // The play icon is activated while its row is the one playing.
        assertTrue(rule.activity.findViewById<View>(R.id.audio_player_view_holder_button_play_icon).isActivated)
    }

    @Test
    fun listsTheVoiceMessagesAndDeletesThemAll() {
        idleUntil { ValtatixApplication.loggedInKey != null }
        rule.activity.binding.bottomNavigationView.selectedItemId = R.id.tab_history
        idleUntil { showsRecording() }

        // Deleting goes through the More menu and then a confirmation dialog.
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("Delete all voice messages").performClick()
        rule.onNodeWithText("Yes").performClick()
        idleUntil { !showsRecording() }

        val state = backend.stub.state
        // Extension 1 has no voice messages left.
        assertEquals(emptyList<Any>(), state.extension("1").get().voiceMessages)
        // listOf(null) checks that extension 1 has exactly one call record and that it no longer
        // refers to a voice message.
        assertEquals(listOf(null), state.callRecords["1"]!!.map { it.voiceMessage })
    }
}
