/*
 * Opens General settings, turns on its only switch, and waits until the backend's extension 1 and
 * the app's loggedInExtension both report showPosition. Together these show that the change was
 * sent and read back.
 */
package se.valtatix.android.otg.features.settings.general

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.openSettings
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class GeneralSettingsTest {
    /**
     * The backend rule runs outside the Compose rule, because order 0 is applied first.
     */
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-settings.json")

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun sharingThePositionIsSavedAndReadBack() {
        backend.openSettings()
        rule.onNodeWithText("General").performClick()
        // onNode fails unless exactly one node has the Switch role.
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)).performClick()

        idleUntil { backend.stub.state.extension("1").get().showPosition == true }
        idleUntil { ValtatixApplication.loggedInExtension.showPosition == true }
    }
}
