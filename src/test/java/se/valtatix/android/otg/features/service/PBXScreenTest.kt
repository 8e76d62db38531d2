/*
 * Runs MainActivity under a Compose rule against a seeded services backend, and waits for "Web
 * chat" to appear, which marks the service list as shown. The tests check that section headers
 * keep their order, collapse on tap and filter by search text. They also check that tapping a
 * queue navigates to its route with its key, and that opening a shared voicemail box lets a
 * message be played through AudioStub.
 */
package se.valtatix.android.otg.features.service

import android.view.View
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import se.valtatix.android.otg.R
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.stubs.AudioStub
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class PBXScreenTest {
    /**
     * A lower rule order runs outside, so the backend is set up before the Compose rule launches
     * the activity.
     */
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-services.json")

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun showsServices() = idleUntil { rule.onAllNodes(hasText("Web chat")).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listsTheServicesInSectionsThatCollapseAndFilters() {
        showsServices()
        val headers = listOf("Favourites", "Queues", "IVR menus", "My conferences", "Shared voicemail", "Chat channels", "Omni")
        // Comparing the header tops with their sorted copy checks that the headers appear top to
        // bottom in the listed order.
        val tops = headers.map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)

        // The first tap collapses the Queues section, hiding its Sales row; the second tap expands
        // it again.
        rule.onNodeWithText("Queues").performClick()
        rule.onNodeWithText("Sales").assertDoesNotExist()
        rule.onNodeWithText("Queues").performClick()
        rule.onNodeWithText("Sales").assertExists()

        // "sales voice" matches only the "Sales voicemail" row: "Sales" is hidden, and so is the
        // "Shared voicemail" header.
        rule.onNode(hasSetTextAction()).performTextReplacement("sales voice")
        rule.onNodeWithText("Sales voicemail").assertExists()
        rule.onNodeWithText("Sales").assertDoesNotExist()
        rule.onNodeWithText("Shared voicemail").assertDoesNotExist()

        rule.onNode(hasSetTextAction()).performTextReplacement("nothing")
        rule.onNodeWithText("No results for \"nothing\"").assertExists()
    }

    @Test
    fun aTapOnAQueueOpensItsRoute() {
        showsServices()
        // !! fails the test if the fragment has no nav controller.
        val nav = rule.activity.supportFragmentManager.fragments.filterIsInstance<PBXFragment>().single().navHostController!!
        // The queue screen is the queue part's: a stand-in destination takes its route here.
        val queueScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {}
        // The destination uses the controller's own Compose navigator and has an empty screen, so
        // a tap on Sales has a queueMain/{key} route to navigate to.
        nav.graph.addDestination(ComposeNavigator.Destination(nav.navigatorProvider.getNavigator(ComposeNavigator::class.java), queueScreen).apply { route = "queueMain/{key}" })

        rule.onNodeWithText("Sales").performClick()
        rule.waitForIdle()
        assertEquals("queueMain/{key}", nav.currentDestination?.route)
        // Sales carries the key q2 in the seeded data, and that key arrives as the {key} argument.
        assertEquals("q2", nav.currentBackStackEntry?.arguments?.getString("key"))
    }

    @Test
    fun aSharedVoicemailBoxListsItsVoiceMessagesToPlay() {
        showsServices()
        rule.onNodeWithText("Sales voicemail").performClick()
        idleUntil { rule.onAllNodes(hasText("0704")).fetchSemanticsNodes().isNotEmpty() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        rule.activity.findViewById<View>(R.id.audio_player_view_holder_button_container).performClick()
        // Polling lastPlayed checks that the audio for message s1 was requested.
        idleUntil { AudioStub.lastPlayed?.endsWith("voicemessage-s1") == true }
    }
}
