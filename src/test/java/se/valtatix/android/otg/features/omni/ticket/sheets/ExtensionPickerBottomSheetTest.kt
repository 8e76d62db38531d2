/*
 * Compose tests of the colleague picker used to assign a ticket, run against a Backend rule seeded
 * with chat data. Each test opens the tickets list through showTicketsList, opens a ticket and
 * taps Assign. waitFor lets 50 ms of main looper time pass on every poll, so the picker's delayed
 * search gets to run. One test checks that the pick reaches the backend; the other checks that
 * colleagues already cached never bring up the empty-result message.
 */
package se.valtatix.android.otg.features.omni.ticket.sheets

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.features.omni.showTicketsList
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.stubs.Backend

@RunWith(RobolectricTestRunner::class)
class ExtensionPickerBottomSheetTest {
    /**
     * With order 0 the backend is set up before the compose rule.
     */
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-chat.json")

    @get:Rule(order = 1)
    val rule = createComposeRule()

    /** Also lets the main looper's time pass, for the picker's debounced search. */
    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        // With Robolectric's looper, posted delays run only when the main looper's clock moves, so
        // each poll moves it by 50 ms.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun assignsTheTicketToThePickedColleague() {
        rule.showTicketsList(backend)
        waitFor("Printer broken")
        rule.onNodeWithText("Printer broken").performClick()
        // The ticket detail has loaded once it shows who the ticket is assigned to.
        waitFor("Assigned to me")
        rule.onNodeWithText("Assign").performClick()
        waitFor("Olle Ek")
        rule.onNodeWithText("Olle Ek").performClick()

        // The new assignee is shown by first name and last initial.
        waitFor("Assigned to Olle E.")
        // The backend now has ticket t1 assigned to extension 2.
        assertEquals("2", backend.stub.state.tickets.first { it.key.key == "t1" }.assignee.key)
    }

    @Test
    fun thePickerOfCachedColleaguesDoesNotSayThatNoneWereFound() {
        rule.showTicketsList(backend)
        // The colleagues are cached already, as once the contacts have been listed.
        ExtensionsRepository(log(this)).fetchExtensions()
        waitFor("Printer broken")
        rule.onNodeWithText("Printer broken").performClick()
        waitFor("Assigned to me")
        rule.onNodeWithText("Assign").performClick()

        // The test waits for either outcome and then rules out the empty message, so it cannot
        // pass merely because the message had not yet appeared.
        rule.waitUntil(10_000) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            listOf("Olle Ek", "No colleagues found").any { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        }
        assertEquals(0, rule.onAllNodesWithText("No colleagues found").fetchSemanticsNodes().size)
    }
}
