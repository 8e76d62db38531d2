/*
 * Robolectric test of the public rooms screen. Joining the Coffee room adds a member to it in the
 * backend, and leaving after confirming the dialog removes that member again, while the join and
 * leave buttons swap visibility.
 */
package se.valtatix.android.otg.features.chat.rooms

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.chat.signedInApp
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class PublicRoomsFragmentTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed-chat.json")

    @Test
    fun joinsThenLeavesAPublicRoomAfterConfirming() {
        val activity = signedInApp(backend)
        val fragment = PublicRoomsFragment.newInstance()
        activity.navigationController.push(activity, fragment)
        val join = { fragment.view?.findViewById<View>(R.id.btn_public_room_join) }
        val leave = { fragment.view?.findViewById<View>(R.id.btn_public_room_leave) }
        // Read from the backend state on each call, in member order.
        val members = { backend.stub.state.chatSessions.first { it.name == "Coffee" }.members.map { it.key.key } }
        idleUntil { join()?.visibility == View.VISIBLE }

        join()!!.performClick()
        idleUntil { leave()?.visibility == View.VISIBLE }
        // The joining member is appended after u2, the room's existing member.
        assertEquals(listOf("u2", "u1"), members())

        leave()!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { join()?.visibility == View.VISIBLE }
        assertEquals(listOf("u2"), members())
    }
}
