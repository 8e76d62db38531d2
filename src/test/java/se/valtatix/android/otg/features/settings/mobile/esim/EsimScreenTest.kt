/*
 * Opens Mobile and eSIM, then eSIM, on a device whose shadow EuiccManager reports eSIM as enabled.
 * The tests check three things: ordering adds a second SIM card whose profile PIN and download
 * action are shown, an account with country code FI cannot order, and two download attempts leave
 * one receiver registered for the download action.
 */
package se.valtatix.android.otg.features.settings.mobile.esim

import android.telephony.euicc.EuiccManager
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.openSettings
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class EsimScreenTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-settings.json")

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Before
    fun phoneTakesAnEsim() {
        // Runs before each test, so the screen, which each test opens later, finds eSIM enabled.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(EuiccManager::class.java)).setIsEnabled(true)
    }

    private fun openEsim() {
        backend.openSettings()
        rule.onNodeWithText("Mobile and eSIM").performClick()
        rule.onNodeWithText("eSIM").performClick()
    }

    @Test
    fun orderingAnEsimAddsTheSimCardReadyForDownload() {
        openEsim()
        rule.onNodeWithText("Order eSIM").performClick()

        // Two cards means the one already on the account plus the ordered one; the test waits on
        // the app's copy before reading the backend's list.
        idleUntil { ValtatixApplication.loggedInExtension.mobileSubscription.simcards.size == 2 }
        val ordered = backend.stub.state.extension("1").get().mobileSubscription.simcards
        assertEquals(2, ordered.size)
        rule.onNodeWithText(ordered[1].esimProfile.pin).assertExists()
        rule.onNodeWithText("Download profile").assertExists()
    }

    @Test
    fun aFinnishAccountCannotOrder() {
        // Set in the backend before the screen opens, so the account the screen loads already has
        // FI.
        backend.stub.state.extension("1").get().contact.mobile.countryCode = "FI"
        openEsim()

        rule.onNodeWithText("Order eSIM").assertIsNotEnabled()
        rule.onNodeWithText("mobile ID is not supported", substring = true).assertExists()
    }

    @Test
    fun aDownloadTriedAgainAfterAFailedOneIsListenedForOnce() {
        openEsim()
        rule.onNodeWithText("Order eSIM").performClick()
        idleUntil { ValtatixApplication.loggedInExtension.mobileSubscription.simcards.size == 2 }
        // The download fails here: this device has no eUICC service to take it.
        repeat(2) {
            rule.onNodeWithText("Download profile").performClick()
            // Each attempt goes through the Start, Next and Activate steps.
            listOf("Start", "Next", "Activate").forEach { rule.onNodeWithText(it).performClick() }
        }

        val receivers = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        // One receiver after two attempts shows that a retry does not register a second listener
        // for the same action.
        assertEquals(1, receivers.count { it.intentFilter.hasAction("se.valtatix.android.otg.ACTION_DOWNLOAD_SUBSCRIPTION") })
    }
}
