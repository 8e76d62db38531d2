/*
 * Unit tests of buildChatMessageText. It must mark e-mail addresses and web links in a chat
 * message as annotations tagged "link" over their exact character ranges, and report one highlight
 * of the matching type for each, in order. The text of the result must equal the input, so that
 * the ranges can be cut straight back out of it.
 */
package se.valtatix.android.otg.features.omni.ticket

import androidx.compose.ui.text.TextStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatMessageTextTest {

    @Test
    fun addressesAndLinksInAMessageAreClickableSpans() {
        val text = "Write to kund@example.se or see www.example.se today"
        val message = buildChatMessageText(text = text, textStyle = TextStyle(), primaryStyle = TextStyle())

        // The annotated ranges are cut from the input, so the result must keep the same characters
        // at the same positions.
        val links = message.annotatedString.getStringAnnotations("link", 0, text.length)
        assertEquals(listOf("kund@example.se", "www.example.se"), links.map { text.substring(it.start, it.end) })
        // The highlight types are compared by class name, in the order they appear in the message.
        assertEquals(listOf("email", "webURL"), message.highlights.map { it.type::class.simpleName })
        assertEquals(text, message.annotatedString.text)
    }

    @Test
    fun digitsInALinkAreShownOnceInOneSpan() {
        // The link ends in a long run of digits, which must stay part of the link.
        val text = "See www.example.se/orders/12345678 now"
        val message = buildChatMessageText(text = text, textStyle = TextStyle(), primaryStyle = TextStyle())

        // If the text is unchanged, the digits were not inserted a second time.
        assertEquals(text, message.annotatedString.text)
        val links = message.annotatedString.getStringAnnotations("link", 0, text.length)
        // One span covers the whole link, including its digits, and no other link is found.
        assertEquals(listOf("www.example.se/orders/12345678"), links.map { text.substring(it.start, it.end) })
    }
}
