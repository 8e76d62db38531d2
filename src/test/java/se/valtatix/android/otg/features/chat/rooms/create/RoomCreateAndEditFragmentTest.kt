package se.valtatix.android.otg.features.chat.rooms.create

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
import se.valtatix.api.internal.dto.RoomType
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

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
        val screen = FragmentCreatePublicRoomBinding.bind(fragment.requireView())

        screen.create.performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.window.decorView.findText("The room needs a name"))
        assertEquals(5, backend.stub.state.chatSessions.size)

        screen.roomName.text = " Book club "
        screen.create.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is ChatMessagesFragment } }
        val room = backend.stub.state.chatSessions.last()
        assertEquals("Book club" to RoomType.PUBLIC, room.name to room.roomType)
        assertTrue(activity.supportFragmentManager.fragments.any { it is ChatMessagesFragment })

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.supportFragmentManager.fragments.map { it.javaClass } == listOf(ChatSessionsFragment::class.java) }
        assertFalse(activity.isFinishing)
    }
}
