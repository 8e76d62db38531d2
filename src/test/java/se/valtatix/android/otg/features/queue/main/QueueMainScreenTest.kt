/*
 * Robolectric tests of the queue screens in MainActivity on a tall screen, run against a Backend
 * rule seeded with queue data. openQueue waits for the Support queue, opens it and waits for a
 * call to be listed. Several tests reach QueueMainViewModel through the PBXFragment's nav
 * controller, so they can read its paging state. The backend's queue state is read and changed
 * while holding its lock. The tests cover the day grouping, paging, marking a call handled and
 * back, logging out of the queue, the agent's contact card, back presses in the two-pane layout
 * and the handling text of each unavailable profile.
 */
package se.valtatix.android.otg.features.queue.main

import android.content.DialogInterface
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.contact.ContactCardFragment
import se.valtatix.android.otg.features.queue.QueueFragment
import se.valtatix.android.otg.features.queue.welcoming.QueueSoundManagerFragment
import se.valtatix.android.otg.features.queue.welcoming.QueueWelcomingFragment
import se.valtatix.android.otg.features.queue.main.model.QueueCallRecordItem
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel
import se.valtatix.android.otg.features.service.PBXFragment
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.api.internal.entity.QueueEntityKey
import se.valtatix.api.internal.util.RequestConfig
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class QueueMainScreenTest {
    /**
     * With order 0 the backend is up before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-queue.json")

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This is a substring match, so texts that contain more, such as the statistics line, still
     * count.
     */
    private fun shows(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun openQueue() {
        // The queue is ready once a number shows, after the Support entry has been tapped.
        idleUntil { shows("Support") }
        rule.onNodeWithText("Support").performClick()
        idleUntil { shows("0704") }
    }

    /**
     * getValue throws if there is no queue q1, and single throws unless exactly one record has
     * this key.
     */
    private fun record(key: String) = synchronized(backend.stub.state) { backend.stub.state.queueCallRecords.getValue("q1").single { it.key.key == key } }

    @Test
    fun showsTheWaitingOngoingAndEndedCallsByDayAndTheStatistics() {
        openQueue()
        // The statistics and the queue's agents are fetched apart from the calls.
        listOf("0701", "0702", "0705", "Olle E.", "Service level 20 s: 50 %").forEach { idleUntil { shows(it) } }
        // The headers come from the same helper the screen uses; !! fails the test if the helper
        // returns no label.
        val day = { millis: Long -> DateFormatHelper.getShortDateForThisWeek(rule.activity, Date(millis))!! }
        val newer = rule.onNodeWithText(day(1710244800000)).fetchSemanticsNode().boundsInRoot.top
        // 86,400,000 ms is one day, so this header belongs to the day before the newer one.
        val older = rule.onNodeWithText(day(1710244800000 - 86400000)).fetchSemanticsNode().boundsInRoot.top
        // Its top lies between the newer header and the older one, so the call is listed under the
        // newer day.
        assertTrue(rule.onNodeWithText("0705").fetchSemanticsNode().boundsInRoot.top in newer..older)
    }

    /**
     * single requires exactly one PBXFragment, and !! requires that its nav controller has been
     * set.
     */
    private fun pbxNav() = rule.activity.supportFragmentManager.fragments.filterIsInstance<PBXFragment>().single().navHostController!!

    /**
     * The view model is scoped to the current back stack entry, so this is the instance the open
     * queue screen is expected to use.
     */
    private fun viewModel(): QueueMainViewModel = ViewModelProvider(pbxNav().currentBackStackEntry!!)[QueueMainViewModel::class.java]

    @Test
    fun pagesInTheOlderCallsUntilTheEnd() {
        openQueue()
        val viewModel = viewModel()
        // Items that are not call records, or that are not historic, are not counted.
        val historic = { viewModel.callRecords.value.count { (it as? QueueCallRecordItem)?.recordType == QueueCallRecordItem.CallRecordType.HISTORIC } }
        // The first page holds 48 historic calls, and there are more to fetch.
        idleUntil { historic() == 48 }
        assertTrue(viewModel.canFetchMore.value)
        viewModel.fetchMoreCallRecords()
        // One more fetch brings 12 more calls, for 60 in all, and canFetchMore then turns false.
        idleUntil { historic() == 60 }
        idleUntil { !viewModel.canFetchMore.value }
    }

    @Test
    fun aQueueWithFewerCallsThanAPageHasNoMoreToFetch() {
        // Only the first 10 records of q1 are kept before the screen opens, so the first page is
        // not full.
        synchronized(backend.stub.state) { backend.stub.state.queueCallRecords.getValue("q1").let { it.subList(10, it.size).clear() } }
        openQueue()
        assertFalse(viewModel().canFetchMore.value)
    }

    @Test
    fun marksAMissedCallHandledAndBack() {
        openQueue()
        // Marking the call handled asks for confirmation, and the positive button is tapped to
        // confirm.
        rule.onNodeWithText("Mark handled").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait ends only when the agent's name is shown, the backend record holds an action
        // and the repository has stopped loading. actions may still be null before the change,
        // hence orEmpty.
        idleUntil { shows("Tess T.") && record("m1").actions.orEmpty().isNotEmpty() && viewModel().repository.callRecordHandledLoading.value == null }
        // The single action is credited to agent 1.
        assertEquals("1", record("m1").actions.single().agent.key.key)

        // A tap on the name of the agent who handled the call undoes the mark, again after a
        // confirmation.
        rule.onNodeWithText("Tess T.", substring = true).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shows("Mark handled") && record("m1").actions.isEmpty() }
    }

    @Test
    fun logsTheUserOutOfTheQueueFromTheCard() {
        openQueue()
        // One of the queue's two members is logged in.
        assertTrue(shows("1/2 logged in"))
        // The only switch on the card logs the user out of the queue.
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)).performClick()
        // Member qm1 is logged out on the backend.
        idleUntil { synchronized(backend.stub.state) { backend.stub.state.queues.single().queueMembers.single { it.key.key == "qm1" }.loggedIn == false } }
        idleUntil { shows("No one is logged in") }
    }

    @Test
    fun opensTheAgentsContactCard() {
        openQueue()
        // Filling the extension cache lets the agent's contact card open.
        val contacts = RequestConfig(RequestConfig.RequestParam.CONTACT)
        ValtatixApplication.apiClient.let { it.cache.updateExtensions(contacts, it.fetchExtensions(contacts)) }
        // The agent's name appears more than once, so the first match is tapped.
        rule.onAllNodes(hasText("Olle E."))[0].performClick()
        idleUntil { rule.activity.supportFragmentManager.fragments.any { it is ContactCardFragment } }
    }

    @Test
    @Config(qualifiers = "w1400dp-h1000dp-land")
    fun backInTheTwoPaneLayoutClosesTheSecondPaneFirst() {
        openQueue()
        val activity = rule.activity
        val fragments = { activity.supportFragmentManager.fragments }
        // The welcoming screen is pushed with the queue's key as its argument.
        activity.navigationController.push(activity, QueueWelcomingFragment().apply { arguments = bundleOf(QueueFragment.EXTRA_DATA to QueueEntityKey("q1")) })
        idleUntil { activity.findViewById<View>(R.id.manage_sound_button) != null }
        activity.findViewById<View>(R.id.manage_sound_button).performClick()
        idleUntil { fragments().any { it is QueueSoundManagerFragment } }
        // The sound manager opens in the second pane's container.
        assertEquals(R.id.fragment2_container, fragments().last().id)

        // Each back press closes one level: first the second pane, then the welcoming screen, then
        // the queue itself, which returns the nav controller to pbx.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { fragments().none { it is QueueSoundManagerFragment } }
        // The route is compared as its template, not with the key filled in.
        assertEquals("queueMain/{key}", pbxNav().currentDestination?.route)
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { fragments().none { it is QueueWelcomingFragment } }
        activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        assertEquals("pbx", pbxNav().currentDestination?.route)
    }

    @Test
    fun eachUnavailableProfilesDetailTellsTheHandlingOfItsRow() {
        openQueue()
        // The clickable image on the queue screen opens the list of unavailable profiles.
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image) and hasClickAction()).performClick()
        val activity = rule.activity
        val list = { activity.findViewById<ListView>(R.id.activity_queue_welcoming_list) }
        listOf("Play sound and forward", "Play sound and hang up", "Forward the call").forEachIndexed { index, handling ->
            idleUntil { (list()?.count ?: 0) == 4 }
            // Each adapter item is an android.util.Pair whose second value is the handling text.
            assertEquals(handling, (list().adapter.getItem(index + 1) as android.util.Pair<*, *>).second)
            // The click uses a null view and id 0, and only the position matters.
            list().performItemClick(null, index + 1, 0)
            idleUntil { activity.findViewById<TextView>(R.id.queue_detail_text) != null }
            assertEquals(handling, activity.findViewById<TextView>(R.id.queue_detail_text).text.toString())
            // The test goes back and waits for the detail text to disappear before it checks the
            // next row.
            activity.onBackPressedDispatcher.onBackPressed()
            idleUntil { activity.findViewById<TextView>(R.id.queue_detail_text) == null }
        }
    }
}
