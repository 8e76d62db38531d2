package se.valtatix.android.otg.features.omni.ticket

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

/** A highlighted span of a message: where it starts, how long it is, and what it is. */
class ChatMessageHighlight(val start: Int, val length: Int, val type: ChatMessageHighlightType)

/** A message built for display: the styled text, its plain ("text") and link ("link") ranges, and the highlights behind the links. */
class BuiltMessage(
    val annotatedString: AnnotatedString,
    val range: List<AnnotatedString.Range<String>>,
    val highlights: List<ChatMessageHighlight>
)

/** The text with every occurrence of each placeholder's text in that placeholder's style. */
fun annotateRecursively(placeholders: List<Pair<String, SpanStyle>>, str: String): AnnotatedString = buildAnnotatedString {
    append(str)
    placeholders.filter { it.first.isNotEmpty() }.forEach { (text, style) ->
        var start = str.indexOf(text)
        while (start >= 0) {
            addStyle(style, start, start + text.length)
            start = str.indexOf(text, start + text.length)
        }
    }
}
