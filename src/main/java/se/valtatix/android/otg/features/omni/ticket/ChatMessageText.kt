/*
 * Turns plain chat text into tappable rich text. buildChatMessageText collects highlights from
 * stylings, optional extension mentions and Android's email, phone and web URL patterns. It sorts
 * them by start, cuts the text into alternating "text" and "link" ranges and styles each range
 * into an AnnotatedString. ChatMessageText renders the result and maps a tap offset back through
 * the ranges to the highlight under it. The ranges cover the text in order without gaps, so an
 * offset in the rendered string is also an offset in the source text.
 */
package se.valtatix.android.otg.features.omni.ticket

import android.util.Patterns
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.appLink
import se.valtatix.android.otg.theme.body
import se.valtatix.api.internal.dto.ChatUserMentionDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.StylingDTO

@Composable
fun ChatMessageText(
    text: String,
    stylings: List<StylingDTO>,
    style: TextStyle = MaterialTheme.typography.body,
    modifier: Modifier = Modifier,
    extraPadding: Dp = 0.dp,
    onClick: (ChatMessageHighlight) -> Unit,
) {
    // No mentions are passed here, so only styling-based user mentions and pattern matches become
    // clickable.
    val markup = buildChatMessageText(
        text = text,
        stylings = stylings,
        textStyle = style,
        primaryStyle = MaterialTheme.typography.body.copy(
            color = MaterialTheme.colorScheme.appLink
        ),
    )
    // The offset test is half-open, start inclusive and end exclusive, matching how the ranges
    // were built.
    ClickableText(
        text = markup.annotatedString,
        modifier = modifier.padding(extraPadding),
        style = style,
    ) { offset ->
        val markupRange =
            markup.range.firstOrNull { mark -> offset >= mark.start && offset < mark.end }
        if (markupRange?.tag == "link") {
            // Overlapping highlights got no range, and because sorting is stable, the first
            // highlight with this start and length is the one that produced the range.
            val highlight =
                markup.highlights.firstOrNull { highlight -> markupRange.start == highlight.start && markupRange.end - markupRange.start == highlight.length }
            if (highlight != null) {
                onClick(highlight)
            }
        }
    }
}

/**
 * Positions from stylings are used as character indices into text and must lie within it, or
 * substring throws.
 */
fun buildChatMessageText(
    text: String,
    stylings: List<StylingDTO>? = null,
    mentions: Set<ExtensionDTO>? = null,
    textStyle: TextStyle,
    primaryStyle: TextStyle,
): BuiltMessage {
    val textStyleSpan = textStyle.toSpanStyle()
    val primaryStyleSpan = primaryStyle.toSpanStyle()
    val highlights: MutableList<ChatMessageHighlight> = mutableListOf()
    // Only stylings whose reference is a ChatUserMentionDTO produce highlights; any other
    // reference type is dropped.
    stylings
        ?.mapNotNull {
            log(stylings).debug("### ${it.stylingReference::class.java.name}")
            when (val ref = it.stylingReference) {
                is ChatUserMentionDTO -> ChatMessageHighlight(
                    start = it.startPosition.toInt(),
                    length = it.length.toInt(),
                    type = ChatMessageHighlightType.mention(ref),
                )

                else -> null
            }
        }?.let { highlights.addAll(it) }
    mentions?.forEach { extension ->
        // The mention text is matched literally, names may contain regex metacharacters
        val mentionRegex = Regex.escape("@${extension.contact.firstAndOrLastName()}").toRegex()
        mentionRegex.findAll(text).map { match ->
            ChatMessageHighlight(
                start = match.range.first,
                length = match.range.last - match.range.first + 1,
                type = ChatMessageHighlightType.extension(extension),
            )
        }.let { highlights.addAll(it) }
    }

    // Emails are collected before URLs so the URL pass below can look them up.
    val emailPattern = Patterns.EMAIL_ADDRESS.pattern().toRegex()
    emailPattern.findAll(text).map { match ->
        val email = text.substring(match.range.first, match.range.last + 1)
        ChatMessageHighlight(
            start = match.range.first,
            length = match.range.last - match.range.first + 1,
            type = ChatMessageHighlightType.email(email),
        )
    }.let { highlights.addAll(it) }

    val phonePattern = Patterns.PHONE.pattern().toRegex()
    phonePattern.findAll(text).map { match ->
        val phone = text.substring(match.range.first, match.range.last + 1)
        ChatMessageHighlight(
            start = match.range.first,
            length = match.range.last - match.range.first + 1,
            type = ChatMessageHighlightType.phone(phone),
        )
    }.let { highlights.addAll(it) }

    // URLs that are part of an already found e-mail address are skipped
    val webUrlPattern = Patterns.WEB_URL.pattern().toRegex()
    webUrlPattern.findAll(text).mapNotNull { match ->
        val webURL = text.substring(match.range.first, match.range.last + 1)
        // A URL is dropped only when it lies wholly inside an email highlight: an email at start 5
        // with length 6 spans 5..10, so a URL match at 7..10 is skipped while one at 4..10 is
        // kept.
        if (highlights.firstOrNull { it.type is ChatMessageHighlightType.email && match.range.first >= it.start && match.range.last < it.start + it.length } == null) {
            ChatMessageHighlight(
                start = match.range.first,
                length = match.range.last - match.range.first + 1,
                type = ChatMessageHighlightType.webURL(webURL),
            )
        } else {
            null
        }
    }
        .let { highlights.addAll(it) }

    if (highlights.count() > 1)
        // sortBy is stable, so equal starts keep insertion order (styling mentions, extensions,
        // emails, phones, URLs), and the overlap check below keeps the earliest.
        highlights.sortBy { it.start }

    val ranges: MutableList<AnnotatedString.Range<String>> = mutableListOf()
    // Exclusive end of the last emitted link; text from here to the next highlight becomes a
    // "text" range.
    var previousEnd = 0
    highlights.forEach { highlight ->
        val highlightStart = highlight.start
        val highlightEnd = highlight.start + highlight.length
        // A highlight overlapping the one before it is skipped, so no text is appended twice.
        if (highlightStart < previousEnd) return@forEach
        val highlightText = text.substring(highlightStart, highlightEnd)

        // With one highlight at 5 of length 6 in a 15-character text, this adds "text" 0..5, then
        // "link" 5..11, and the tail step adds "text" 11..15.
        if (highlightStart > previousEnd) {
            val normalText = text.substring(previousEnd, highlightStart)
            ranges.add(AnnotatedString.Range(normalText, previousEnd, highlightStart, "text"))
        }

        ranges.add(AnnotatedString.Range(highlightText, highlightStart, highlightEnd, "link"))
        previousEnd = highlightEnd
    }
    // With no highlights the whole text becomes one "text" range; an empty text yields no ranges.
    if (previousEnd < text.length) {
        val rest = text.substring(previousEnd, text.length)
        ranges.add(AnnotatedString.Range(rest, previousEnd, text.length, "text"))
    }

    val stringBuilder = AnnotatedString.Builder()
    for (range in ranges) {
        if (range.tag == "link") {
            // Each link's annotation, tagged "link" and holding its own text, is pushed before and
            // popped after so it spans exactly that text.
            stringBuilder.pushStringAnnotation(range.tag, range.item)
            stringBuilder.withStyle(primaryStyleSpan) { append(range.item) }
            stringBuilder.pop()
        } else {
            stringBuilder.withStyle(textStyleSpan) { append(range.item) }
        }
    }
    return BuiltMessage(
        annotatedString = stringBuilder.toAnnotatedString(),
        range = ranges,
        highlights = highlights,
    )
}
