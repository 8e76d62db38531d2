package se.valtatix.android.otg.features.history

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-services.json")

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun showsRecording() = rule.onAllNodes(hasText("0702")).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun listsTheVoiceMessagesAndDeletesThemAll() {
        idleUntil { ValtatixApplication.loggedInKey != null }
        rule.activity.binding.bottomNavigationView.selectedItemId = R.id.tab_history
        idleUntil { showsRecording() }

        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("Delete all voice messages").performClick()
        rule.onNodeWithText("Yes").performClick()
        idleUntil { !showsRecording() }

        val state = backend.stub.state
        assertEquals(emptyList<Any>(), state.extension("1").get().voiceMessages)
        assertEquals(listOf(null), state.callRecords["1"]!!.map { it.voiceMessage })
    }
}
