/*
 * Draws each kind of timeline event as a row. Call events get one line of text with the time under
 * it; messages get a tinted block holding a label, the time and tappable text. The public
 * composables only choose the string resource, its argument and, for messages, the background
 * colour, then hand off to CallEventRow or MessageEventRow. Taps on a message's highlighted parts
 * go through openHighlight.
 */
package se.valtatix.android.otg.features.omni.ticket

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import se.valtatix.android.otg.R
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appElevationMid
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appSuperLightGrey
import se.valtatix.android.otg.theme.appYellow
import se.valtatix.android.otg.theme.h3Regular
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Bold
import se.valtatix.android.otg.theme.subtitle2Regular

// The rows of a ticket's timeline, one kind of event each (OmniTicketScreenListEventItem picks them).

@Composable
fun IncomingQueueCall(event: OmniTicketEventIncomingQueueCall) =
    CallEventRow(R.string.omni_event_incoming_call.localized.format(event.number.orEmpty()), event)

/**
 * The agent is the colleague that toEvent resolved from the extension cache; when there is none,
 * firstAndOrLastName receives a null contact.
 */
@Composable
fun CallAnswered(event: OmniTicketEventCallAnswered) =
    CallEventRow(R.string.omni_event_call_answered.localized.format(event.agent?.contact.firstAndOrLastName()), event)

@Composable
fun CallEnded(event: OmniTicketEventCallEnded) = CallEventRow(R.string.omni_event_call_ended.localized, event)

/**
 * A missing number fills the placeholder with an empty string rather than "null".
 */
@Composable
fun CallAbandoned(event: OmniTicketEventCallAbandoned) =
    CallEventRow(R.string.omni_event_call_abandoned.localized.format(event.number.orEmpty()), event)

/**
 * The label carries the customer's number, or an empty string when there is none.
 */
@Composable
fun Sms(event: OmniTicketMessageEvent) =
    MessageEventRow(R.string.omni_event_sms.localized.format(event.number.orEmpty()), MaterialTheme.colorScheme.appSuperLightGrey, event)

/**
 * The yellow is drawn at alpha 0.2, which gives a pale tint behind the note.
 */
@Composable
fun InternalNote(event: OmniTicketMessageEvent) =
    MessageEventRow(R.string.omni_event_internal_note.localized.format(event.author?.contact.firstAndOrLastName()), MaterialTheme.colorScheme.appYellow.copy(alpha = 0.2f), event)

/**
 * The label has no placeholder here, so nothing is formatted into it.
 */
@Composable
fun Summary(event: OmniTicketMessageEvent) =
    MessageEventRow(R.string.omni_event_summary.localized, MaterialTheme.colorScheme.appElevationMid, event)

@Composable
private fun CallEventRow(text: String, event: OmniTicketEvent) {
    // Call rows have no background of their own, so they sit directly on the screen's background.
    Column(Modifier.fillMaxWidth().padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small)) {
        Text(text, style = MaterialTheme.typography.h3Regular, color = MaterialTheme.colorScheme.appDarkGrey)
        Text(DateFormatHelper.formatDateToHourMinute(event.created), style = MaterialTheme.typography.subtitle2Regular, color = MaterialTheme.colorScheme.appMidGrey)
    }
}

/** A message's label and time above its text, whose links, addresses and numbers can be tapped. */
@Composable
private fun MessageEventRow(label: String, background: Color, event: OmniTicketMessageEvent) {
    // The context is captured during composition because openHighlight runs from a tap callback,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // Padding is applied on both sides of the background. The outer padding spaces the tinted
    // block from the screen edges and its neighbours, and the inner padding keeps the text off the
    // tint's edges.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small)
            .background(background)
            .padding(MaterialTheme.spacing.small)
    ) {
        // The label and the hour and minute share one line, joined by a middle dot.
        Text("$label · ${DateFormatHelper.formatDateToHourMinute(event.created)}", style = MaterialTheme.typography.subtitle2Bold, color = MaterialTheme.colorScheme.appMidGrey)
        ChatMessageText(text = event.text, stylings = event.stylings) { openHighlight(context, it) }
    }
}

/** A tapped e-mail address is written to, a web address opened, and a number called. */
private fun openHighlight(context: Context, highlight: ChatMessageHighlight) {
    when (val type = highlight.type) {
        is ChatMessageHighlightType.email -> context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${type.email}")))
        is ChatMessageHighlightType.webURL -> context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(if (type.webUrl.contains("://")) type.webUrl else "https://${type.webUrl}"))
        )
        is ChatMessageHighlightType.phone -> (context as? MainActivity)?.callAction(type.phoneNumber)
        else -> Unit
    }
}
