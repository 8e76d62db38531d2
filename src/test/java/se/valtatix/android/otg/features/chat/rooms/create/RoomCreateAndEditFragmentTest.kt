/*
 * Robolectric tests of the room create and edit screen. Creating is refused without a name; a
 * padded name then makes a public room whose chat opens, and back returns to the session list
 * without finishing the activity. Editing a room that has an image and receiving a picker result
 * with no picture leaves the stored image in place.
 */
package se.valtatix.android.otg.features.chat.rooms.create

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.databinding.FragmentCreatePublicRoomBinding
import se.valtatix.android.otg.features.chat.findText
import se.valtatix.android.otg.features.chat.messages.session.ChatMessagesFragment
import se.valtatix.android.otg.features.chat.sessions.ChatSessionsFragment
import se.valtatix.android.otg.features.chat.signedInApp
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.RoomType
import se.valtatix.api.internal.entity.ChatSessionEntityKey
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil
import se.valtatix.stubs.idledUntil

@RunWith(RobolectricTestRunner::class)
class RoomCreateAndEditFragmentTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed-chat.json")

    @Test
    fun createsAPublicRoomOnlyWithAName() {
        val activity = signedInApp(backend)
        val fragment = RoomCreateAndEditFragment.newInstance(null, null)
        activity.navigationController.push(activity, fragment)
        ShadowLooper.idleMainLooper()
        // Binding to the fragment's view gives typed access to the create button and the name
        // field.
        val screen = FragmentCreatePublicRoomBinding.bind(fragment.requireView())

        screen.create.performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.window.decorView.findText("The room needs a name"))
        // The seed holds five sessions, so the count staying at 5 shows nothing was created.
        assertEquals(5, backend.stub.state.chatSessions.size)

        // The surrounding spaces must be trimmed; the stored name is "Book club".
        screen.roomName.text = " Book club "
        screen.create.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is ChatMessagesFragment } }
        val room = backend.stub.state.chatSessions.last()
        assertEquals("Book club" to RoomType.PUBLIC, room.name to room.roomType)
        assertTrue(activity.supportFragmentManager.fragments.any { it is ChatMessagesFragment })

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.supportFragmentManager.fragments.map { it.javaClass } == listOf(ChatSessionsFragment::class.java) }
        // Back leaves the chat for the session list instead of closing the app.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPickThatGivesNoImageKeepsTheRoomsImage() {
        // The seed gets an image for s2 before sign-in, so the room starts with one.
        backend.stub.state.roomImages["s2"] = byteArrayOf(1, 2, 3)
        backend.stub.state.chatSessions.first { it.key.key == "s2" }.roomImageResource = "chatsessions/s2/image"
        val activity = signedInApp(backend)
        val room = ChatSessionDTO().also {
            it.key = ChatSessionEntityKey("s2")
            it.name = "Lunch"
            it.roomType = RoomType.ROOM
            it.roomImageResource = "chatsessions/s2/image"
        }
        val fragment = RoomCreateAndEditFragment.newInstance(room, RoomCreateAndEditFragment.USAGE.EDIT_CHAT)
        activity.navigationController.push(activity, fragment)
        ShadowLooper.idleMainLooper()

        // The picker answers OK but with no picture: no data, and no camera address kept.
        fragment.onActivityResult(4711, Activity.RESULT_OK, Intent())
        // The wait is for the image to vanish, while the assertion after it requires the image to
        // still be there.
        idledUntil(2_000) { "s2" !in backend.stub.state.roomImages }
        assertTrue("s2" in backend.stub.state.roomImages)
    }
}
