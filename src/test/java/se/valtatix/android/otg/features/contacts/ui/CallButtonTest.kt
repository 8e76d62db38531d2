/*
 * Compose tests of CallButton. For a colleague with both a mobile and an extension number, a click
 * hands the extension number to the callback, and after the shown colleague changes, the click
 * calls the new one.
 */
package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.theme.TVXTheme
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.ExtensionNumberDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

@RunWith(RobolectricTestRunner::class)
class CallButtonTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Numbers follow the id: "7" gives mobile 0701234507 and extension 207.
     */
    private fun colleague(id: String) = ExtensionDTO().apply {
        key = ExtensionEntityKey(id)
        contact = ContactDTO().apply {
            mobile = NumberDTO().apply { number = "070123450$id"; title = "Mobile" }
            extensionNumber = ExtensionNumberDTO().apply { extension = ExtensionNumberDTO.Extension().apply { stringVal = "20$id" } }
        }
    }

    @Test
    fun aColleagueIsCalledOnTheExtensionNumberRatherThanTheMobile() {
        // Captures whatever the callback receives; it must be a NumberDTO.
        var called: Any? = null
        rule.setContent { TVXTheme { CallButton(callableDTO = colleague("7")) { called = it } } }

        rule.onNode(hasClickAction()).performClick()
        assertEquals("207", (called as NumberDTO).number)
    }

    @Test
    fun aRowShowingAnotherColleagueCallsThatColleague() {
        // Being Compose state, a new value recomposes the existing CallButton.
        var shown by mutableStateOf(colleague("7"))
        var called: Any? = null
        rule.setContent { TVXTheme { CallButton(callableDTO = shown) { called = it } } }

        // The same row now shows another colleague, as when a search narrows the contacts list.
        shown = colleague("8")
        rule.onNode(hasClickAction()).performClick()
        // 208 shows the click used the new colleague, not one kept from the first composition.
        assertEquals("208", (called as NumberDTO).number)
    }
}
