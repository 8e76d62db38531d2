/*
 * Robolectric tests of chat screens, with the Backend rule ordered outside the compose rule. The
 * first opens a one-to-one chat from the chat tab, picks a mention suggestion, and checks both the
 * listed post and the stored post's styling. The second installs Glide with a global listener that
 * counts failed image loads, moves the app to the background and back, and checks that the chat
 * list is still shown.
 */
package se.valtatix.android.otg.features.chat.messages.session

import android.view.View
import android.widget.MultiAutoCompleteTextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.chat.findText
import se.valtatix.android.otg.features.chat.signedInApp
import se.valtatix.android.otg.shared.view.ValtatixMentionEditText
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class ChatMessagesFragmentTest {
    /**
     * A lower order makes the backend the outer rule, so it is set up before the compose rule and
     * torn down after it.
     */
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-chat.json")

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun aPostWithAMentionOfAMemberIsSentAndListed() {
        val activity = signedInApp(backend)
        activity.binding.bottomNavigationView.selectedItemId = R.id.tab_chat
        // Three cached extensions means the colleagues have arrived before the list is searched
        // for a name.
        idleUntil { ValtatixApplication.apiClient.cache.extensions.size == 3 }
        // The sessions are fetched beside the colleagues and may come after them.
        idleUntil { rule.onAllNodes(hasText("Olle Ek")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Olle Ek").performClick()
        idleUntil { activity.findViewById<View>(R.id.chat_message_input) != null }
        val input = activity.findViewById<ValtatixMentionEditText>(R.id.chat_message_input)

        input.append("Hi @ol")
        // Two suggestions are expected for "ol"; item 1 is the one whose text becomes "Olle Ek".
        idleUntil { input.adapter.count == 2 }
        // replaceText is protected, so it is invoked reflectively to apply the pick the way
        // choosing from the drop-down would.
        MultiAutoCompleteTextView::class.java.getDeclaredMethod("replaceText", CharSequence::class.java)
            .apply { isAccessible = true }.invoke(input, input.adapter.getItem(1))
        activity.findViewById<View>(R.id.chat_send).performClick()

        idleUntil { activity.findViewById<View>(R.id.chat_posts).findText("Hi @Olle Ek ") != null }
        assertEquals("", input.text.toString())
        val post = synchronized(backend.stub.state) { backend.stub.state.chatPosts.getValue("s1").last() }
        assertEquals("Hi @Olle Ek ", post.message)
        val mention = post.stylings.single()
        // Start 3 and length 8 span "@Olle Ek" in "Hi @Olle Ek ", leaving out the trailing space.
        assertEquals(3 to 8, mention.startPosition to mention.length)
        assertTrue(mention.stylingReference.toString().contains("u2"))
    }

    @Test
    fun theChatListShowsAgainWhenTheUserComesBackToTheApp() {
        // The failed loads' targets, held so that Glide keeps their requests until the app comes back.
        val failedLoads = mutableListOf<Target<Any>>()
        // Glide.init replaces the app's Glide before any screen loads an image, so the listener
        // sees every request.
        Glide.init(RuntimeEnvironment.getApplication(), GlideBuilder().addGlobalRequestListener(object : RequestListener<Any> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean) =
                false.also { failedLoads += target }
            override fun onResourceReady(resource: Any, model: Any, target: Target<Any>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }))
        backend.signIn()
        val app = backend.scenario(MainActivity::class.java)
        idleUntil { ValtatixApplication.loggedInKey != null }
        app.onActivity { it.binding.bottomNavigationView.selectedItemId = R.id.tab_chat }
        idleUntil { rule.onAllNodes(hasText("Old news")).fetchSemanticsNodes().isNotEmpty() }
        // The three rooms shown have no picture: their loads fail and the initials stay.
        idleUntil { failedLoads.size >= 3 }

        // Home and back: Glide begins the failed loads again, and they fail again.
        app.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        idleUntil { failedLoads.size >= 6 }
        // The three room titles and the "2" text must still exist after coming back.
        listOf("Lunch", "Olle Ek", "Old news", "2").forEach { rule.onNodeWithText(it).assertExists() }
    }
}
