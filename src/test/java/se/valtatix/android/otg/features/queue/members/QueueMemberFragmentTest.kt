/*
 * Drives the queue member and welcome-sound screens inside MainActivity against a seeded backend
 * and checks that taps reach the backend's queue. show signs in, fetches the queue with a blocking
 * getQueue, pushes the fragment and waits for its view. stub reads the backend's queue while
 * holding the lock on its state, so a request being served cannot change it mid-read. Each test
 * acts on rows, dialogs or lists, then polls with idleUntil until the backend reflects the change.
 */
package se.valtatix.android.otg.features.queue.members

import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.queue.overview.model.QueueMember
import se.valtatix.android.otg.features.queue.QueueFragment
import se.valtatix.android.otg.features.queue.welcoming.QueueWelcomingFragment
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.util.RequestConfig
import android.widget.ListView
import androidx.core.os.bundleOf

/**
 * The tall screen keeps more RecyclerView rows attached, and rows() can only see attached ones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class QueueMemberFragmentTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed-queue.json")

    /** Signed in, with the queue in the cache, the fragment shown. */
    private fun <F : Fragment> show(fragment: () -> F): Pair<MainActivity, F> {
        val activity = backend.launch(MainActivity::class.java)
        // The queue request waits for sign-in to set loggedInKey.
        idleUntil { ValtatixApplication.loggedInKey != null }
        ValtatixApplication.apiClient.getQueue(RequestConfig(RequestConfig.RequestParam.ALL), queue.key).blockingGet()
        val shown = fragment()
        activity.navigationController.push(activity, shown)
        idleUntil { shown.view != null }
        return activity to shown
    }

    /**
     * single() throws unless the backend holds exactly one queue.
     */
    private val queue get() = backend.stub.state.queues.single()

    /** Reads the stand-in's queue while no request changes it. */
    private fun <T> stub(read: (QueueDTO) -> T): T = synchronized(backend.stub.state) { read(queue) }

    @Test
    fun membersAreToggledAddedMovedAndSaved() {
        val (_, fragment) = show { QueueMemberFragment.newInstance(queue.key) }
        val view = fragment.requireView()
        // Waits until a row with that name is attached before returning it, so first() does not
        // throw on a list that is still loading.
        fun row(name: String): View { idleUntil { view.rows().any { it.findViewById<TextView>(R.id.member_name)?.text == name } }
            return view.rows().first { it.findViewById<TextView>(R.id.member_name)?.text == name } }

        row("Olle Ek").findViewById<CompoundButton>(R.id.member_logged_in).performClick()
        // Member qm2's loggedIn turning true shows that the toggle was sent.
        idleUntil { stub { q -> q.queueMembers.single { it.key.key == "qm2" }.loggedIn == true } }

        // The add dialog lists the cached extensions, so the test waits until three are cached.
        idleUntil { ValtatixApplication.apiClient.cache.extensions.orEmpty().size == 3 }
        view.findViewById<View>(R.id.floating_add_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Row 0 of the dialog is picked and confirmed; the wait below expects extension 3 to land
        // in the first wave.
        dialog.listView.performItemClick(dialog.listView.getChildAt(0), 0, 0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { stub { q -> q.queueWaves[0].queueWaveMappingDTOs.any { it.queueMember.extensionKey.key == "3" } } }

        row("Pia Lund")
        // The reorder happens between two onRightTextClicked calls, and the backend shows the move
        // only after the second.
        fragment.onRightTextClicked()
        val items = fragment.presenter.setupItemsList().toMutableList()
        // Moves the member with extension 2 to the end of the list. Afterwards the second wave
        // holds only "2", and the first keeps "1" then "3".
        val olle = items.first { (it as? QueueMember)?.member?.extensionKey?.key == "2" }
        items.remove(olle)
        items.add(olle)
        fragment.presenter.listIsChanged(items)
        fragment.onRightTextClicked()
        idleUntil { stub { q -> q.queueWaves[1].queueWaveMappingDTOs.map { it.queueMember.extensionKey.key } == listOf("2") } }
        assertEquals(listOf("1", "3"), stub { q -> q.queueWaves[0].queueWaveMappingDTOs.map { it.queueMember.extensionKey.key } })
    }

    @Test
    fun theWelcomeSoundChosenIsSaved() {
        val (activity, _) = show { QueueWelcomingFragment().apply { arguments = bundleOf(QueueFragment.EXTRA_DATA to queue.key) } }
        val rows = activity.findViewById<ListView>(R.id.activity_queue_welcoming_list).adapter
        // Formats each adapter row, an android.util.Pair, as "first: second".
        val handling = { (0 until rows.count).map { (rows.getItem(it) as android.util.Pair<*, *>).let { row -> "${row.first}: ${row.second}" } } }
        idleUntil { handling().takeLast(3) == listOf("Lunch: Play sound and forward", "Night: Play sound and hang up", "Holiday: Forward the call") }
        // Tapping row 0 opens a sound list. The wait below expects that list to hold three
        // entries, and position 2 to be the sound named Spring.
        activity.findViewById<ListView>(R.id.activity_queue_welcoming_list).let { it.performItemClick(null, 0, 0) }
        idleUntil { activity.findViewById<ListView>(R.id.list_view)?.adapter?.count == 3 }
        activity.findViewById<ListView>(R.id.list_view).performItemClick(null, 2, 0)
        idleUntil { stub { it.welcomeSound?.name } == "Spring" }
    }

    private fun View.rows(): List<View> = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.queue_list).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }
}
