/*
 * Robolectric test of the IVR entries of MainActivity on a tall screen, run against a Backend rule
 * seeded with services data. The test waits for the IVR to be listed and then changes its profile
 * on the backend. It opens the IVR and checks that the number is shown at once, that the newer
 * status arrives later and that the call button dials the number.
 */
package se.valtatix.android.otg.features.ivr

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.stubs.Backend
import se.valtatix.stubs.VoipStub
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class ReferScreenTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-services.json")

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aTapOnAnIvrShowsItsNumberStatusAndCallButton() {
        // Changing the profile only after the list has arrived lets the test tell the cached
        // status apart from the one fetched again.
        idleUntil { rule.onAllNodes(hasText("Main menu")).fetchSemanticsNodes().isNotEmpty() }
        // The IVR changes its profile after the list came: the screen draws the cached one first.
        synchronized(backend.stub.state) { backend.stub.state.refers.single().activeProfile = ProfileDTO().apply { description = "Closed" } }
        rule.onNodeWithText("Main menu").performClick()
        // The number comes from the cached entry, so it is displayed without waiting.
        rule.onNodeWithText("0812345610").assertIsDisplayed()
        // The status text may contain more than the description, so this is a substring match.
        idleUntil { rule.onAllNodes(hasText("Closed", substring = true)).fetchSemanticsNodes().isNotEmpty() }

        // onNode fails unless exactly one clickable node has an empty content description; on this
        // screen that node is the call button.
        rule.onNode(hasClickAction() and hasContentDescription("")).performClick()
        assertEquals("0812345610", VoipStub.lastCall)
    }
}
