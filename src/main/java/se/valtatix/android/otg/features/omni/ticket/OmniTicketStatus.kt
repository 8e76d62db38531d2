/*
 * Models the four assignment states of a ticket and turns each one into display text.
 * combinedStatusText builds a styled status line: the two assigned states format one shared
 * template with a name and pass that name to annotateRecursively with a bold span, while Closed
 * and Unassigned become a whole bold string. assigneeValue returns plain text naming who holds the
 * ticket. Both methods branch exhaustively on the sealed subtypes, so a new subtype requires
 * updating both when blocks.
 */
package se.valtatix.android.otg.features.omni.ticket

import android.content.Context

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.ktextensions.firstNameAndInitial
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.subtitle2Bold
import se.valtatix.api.internal.dto.ExtensionDTO

sealed class OmniTicketStatus {
    /**
     * This subtype has no state but is declared as a class, so its instances compare by identity
     * and are matched with is, as this file does.
     */
    class AssignedToMe : OmniTicketStatus()
    class AssignedToOther(
            val assignee: ExtensionDTO?,
    ) : OmniTicketStatus()

    /**
     * Closed keeps the assignee so that assigneeValue can still name who held the ticket, while
     * combinedStatusText ignores it.
     */
    class Closed(
            val assignee: ExtensionDTO?,
    ) : OmniTicketStatus()

    class Unassigned : OmniTicketStatus()

    /**
     * Must run in composition because the span style is read from MaterialTheme typography; the
     * Context only supplies strings.
     */
    @Composable
    fun combinedStatusText(context: Context): AnnotatedString {
        return when (this) {
            is AssignedToMe -> {
                val assignToMe = context.getString(R.string.omni_ticket_status_assigned_to_me)
                // The same assignToMe string is both the highlighted placeholder and the format
                // argument below, which pairs the bold span with the inserted text.
                val placeholders = listOf(
                        Pair(assignToMe, MaterialTheme.typography.subtitle2Bold.toSpanStyle()),
                )
                val str = context.getString(R.string.omni_ticket_status_assigned_to, assignToMe)
                annotateRecursively(placeholders, str)
            }
            is AssignedToOther -> {
                // Falls back to the unknown-contact string when there is no assignee or the
                // assignee has no contact, so the template always receives a name.
                val name = assignee?.contact?.firstNameAndInitial()
                        ?: context.getString(R.string.call_unknown_contact)
                val placeholders = listOf(
                        Pair(name, MaterialTheme.typography.subtitle2Bold.toSpanStyle()),
                )

                val str = context.getString(R.string.omni_ticket_status_assigned_to, name)
                annotateRecursively(placeholders, str)
            }
            is Closed -> {
                AnnotatedString(
                        text = context.getString(R.string.omni_ticket_status_closed),
                        spanStyle = MaterialTheme.typography.subtitle2Bold.toSpanStyle(),
                )
            }
            is Unassigned -> {
                AnnotatedString(
                        text = context.getString(R.string.omni_ticket_status_unassigned),
                        spanStyle = MaterialTheme.typography.subtitle2Bold.toSpanStyle(),
                )
            }
        }
    }

    fun assigneeValue(): String? {
        return when (this) {
            is AssignedToMe -> R.string.you.localized
            is AssignedToOther -> assignee?.contact?.firstNameAndInitial() ?: R.string.call_unknown_contact.localized
            is Unassigned -> R.string.omni_ticket_status_unassigned.localized
            is Closed -> when {
                // The order matters: a ticket held by the logged-in extension reads as you, a null
                // assignee reads as unassigned, and the contact is inspected only after both
                // checks.
                this.assignee == ValtatixApplication.loggedInExtension -> R.string.you.localized
                this.assignee == null -> R.string.omni_ticket_status_unassigned.localized
                // Unlike the AssignedToOther branch, a closed ticket with no contact gets the
                // unknown-contact string before firstNameAndInitial is tried.
                this.assignee?.contact == null -> R.string.call_unknown_contact.localized
                else -> this.assignee?.contact?.firstNameAndInitial()
            }
        }
    }
}
