/*
 * Compose tests of the tickets list and a ticket's timeline, run against a Backend rule seeded
 * with chat data. Each test renders the app's navigation at the TicketsList route through
 * showTicketsList. It then polls the semantics tree with waitUntil for up to 10 s, because the
 * data arrives from the backend after the first frame. The last test adds a colleague to the stub
 * state only after the timeline has been drawn, so the name can only come from a later fetch.
 */
package se.valtatix.android.otg.features.omni

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.Date
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ContactEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.stubs.Backend

@RunWith(RobolectricTestRunner::class)
class OmniMainScreenTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-chat.json")

    @get:Rule(order = 1)
    val rule = createComposeRule()

    @Test
    fun filtersTheTicketsByMineAndUnassigned() {
        // The default filter shows only the user's own tickets, so the unassigned ticket is hidden
        // at first.
        rule.showTicketsList(backend)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Printer broken").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Invoice question").assertDoesNotExist()

        // Switching to Unassigned hides the user's own ticket and also the closed one.
        rule.onNodeWithText("Unassigned").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Invoice question").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Printer broken").assertDoesNotExist()
        rule.onNodeWithText("Closed matter").assertDoesNotExist()
    }

    @Test
    fun aTicketsTimelineHasOneHeaderForEachDay() {
        rule.showTicketsList(backend)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Printer broken").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Printer broken").performClick()
        // The headers are built with the same helper the screen uses, so the expected text follows
        // the test locale's format.
        val day = { millis: Long -> DateFormatHelper.formatDateToDayNameNumberShortMonthName(Date(millis)) }
        // The two event times fall on different days, so one header must be shown for each.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(day(1765112400000)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(day(1765022400000)).assertExists()
    }

    @Test
    fun theTimelineNamesAColleagueWhoIsFetchedAfterTheEvents() {
        rule.showTicketsList(backend)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Printer broken").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Printer broken").performClick()
        // First the event is shown without a name, before the colleague it refers to is known.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Answered by", substring = true).fetchSemanticsNodes().isNotEmpty() }
        synchronized(backend.stub.state) {
            // Extension 4 exists on the backend only after the events have been drawn.
            backend.stub.state.extensions.add(ExtensionDTO().apply { key = ExtensionEntityKey("4"); contact = ContactDTO().apply { key = ContactEntityKey("c4"); firstName = "Hugo"; lastName = "Holm" } })
        }
        // The longer wait leaves time for the colleague to be fetched and the event text to be
        // redrawn with the name.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Answered by Hugo Holm", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
