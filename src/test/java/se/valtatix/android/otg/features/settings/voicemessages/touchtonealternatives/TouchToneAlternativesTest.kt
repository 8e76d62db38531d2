/*
 * Opens voicemail settings, then Active alternatives, turns on the second switch and picks
 * Everywhere for callback. It then waits for the backend's settings for box 1 to show hold on and
 * redialType EVERYWHERE.
 */
package se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.features.settings.openVoicemail
import se.valtatix.api.internal.dto.VoicemailSettingsDTO.RedialType
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class TouchToneAlternativesTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-settings.json")

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun theHoldSwitchAndTheCallbackChoiceAreSaved() {
        // A lambda, so each poll reads the backend's current settings; !! fails if box 1 has none.
        val settings = { backend.stub.state.voicemailSettings["1"]!! }
        rule.openVoicemail(backend)
        rule.onNodeWithText("Active alternatives").performScrollTo().performClick()
        // Index 1 is the second node with the Switch role, and the wait below expects it to be
        // hold.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch))[1].performClick()
        idleUntil { settings().hold == true }

        // Opens the callback choice, whose options include Everywhere.
        rule.onNodeWithText("Permit callback to (3)").performScrollTo().performClick()
        rule.onNodeWithText("Everywhere").performClick()
        idleUntil { settings().redialType == RedialType.EVERYWHERE }
    }
}
