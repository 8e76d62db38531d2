/*
 * Robolectric test of liking and then unliking a chat post through the likes view: the shown count
 * changes at once on each tap, and the backend's post later records or drops the liker.
 */
package se.valtatix.android.otg.features.chat.messages.components.likesandcount

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.session.ChatMessagesFragment
import se.valtatix.android.otg.features.chat.signedInApp
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class LikesAndCountViewTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed-chat.json")

    @Test
    fun likesThenUnlikesAPost() {
        val activity = signedInApp(backend)
        val session = ValtatixApplication.apiClient.fetchChatSessions().first { it.key.key == "s1" }
        val fragment = ChatMessagesFragment.newInstance(session)
        activity.navigationController.push(activity, fragment)
        // Lambdas re-read the view on each call, since the fragment's view exists only once it has
        // been created.
        val likesView = { fragment.view?.findViewById<LikesAndCountView>(R.id.likes_and_count) }
        val likes = { likesView()?.findViewById<TextView>(R.id.likes)?.text.toString() }
        val likers = { backend.stub.state.chatPosts.getValue("s1").single().likedBy.map { it.key.key } }
        idleUntil { likesView() != null }
        assertEquals("0 likes", likes())

        likesView()!!.findViewById<View>(R.id.image_thumb).performClick()
        // Checked right after the click, before any idling, so the view must update locally ahead
        // of the server.
        assertEquals("1 like", likes())
        idleUntil { likers().isNotEmpty() }
        assertEquals(listOf("u1"), likers())

        // idleUntil keeps the looper running until half a second of wall time has passed, and only
        // then is the second tap made.
        val answered = System.currentTimeMillis() + 500
        idleUntil { System.currentTimeMillis() > answered }
        likesView()!!.findViewById<View>(R.id.image_thumb).performClick()
        assertEquals("0 likes", likes())
        idleUntil { likers().isEmpty() }
        assertEquals(emptyList<String>(), likers())
    }
}
