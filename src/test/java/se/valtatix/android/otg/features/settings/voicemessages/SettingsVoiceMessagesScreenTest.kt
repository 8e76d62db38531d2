/*
 * Opens the voicemail settings, edits the PIN field and checks the Save button. Save is disabled
 * for "12ab" and enabled for "4321", after which the backend's PIN for box 1 and the screen both
 * show 4321.
 */
package se.valtatix.android.otg.features.settings.voicemessages

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.features.settings.openVoicemail
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class SettingsVoiceMessagesScreenTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-settings.json")

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun aPinWithLettersCannotBeSavedAndADigitPinIs() {
        rule.openVoicemail(backend)
        rule.onNodeWithText("PIN code").performScrollTo().performClick()
        // Matching an editable node with that text picks the input field, not the row that opened
        // it.
        val pinField = hasSetTextAction() and hasText("PIN code")
        // Clears the current PIN first, so the field holds exactly "12ab".
        rule.onNode(pinField).performTextClearance()
        rule.onNode(pinField).performTextInput("12ab")
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNode(pinField).performTextReplacement("4321")
        rule.onNodeWithText("Save").assertIsEnabled().performClick()
        // The backend copy changes first, then the screen shows the saved value.
        idleUntil { backend.stub.state.voicemailSettings["1"]!!.pin == "4321" }
        idleUntil { rule.onAllNodes(hasText("4321")).fetchSemanticsNodes().isNotEmpty() }
    }
}
