/*
 * Turns a ticket as the server sends it into the fields a list row draws, and works out a ticket's
 * status from its state, its assignee and the logged-in user.
 */
package se.valtatix.android.otg.features.omni.main

import java.util.Date
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.omni.ticket.OmniTicketStatus
import se.valtatix.api.internal.dto.OmniTicketDTO
import se.valtatix.api.internal.entity.OmniTicketEntityKey

/** A ticket's row in the tickets list. */
class OmniTicketListData(ticket: OmniTicketDTO) {
    val key: OmniTicketEntityKey = ticket.key
    val subject: String = ticket.subject.orEmpty()
    val created: Date? = ticket.createdDate
    /**
     * The status is computed once, at construction, so the assignee name it holds is whatever the
     * extension cache had at that moment.
     */
    val status: OmniTicketStatus = ticket.status()
}

/** Closed, else unassigned, assigned to the user, or to another colleague. */
fun OmniTicketDTO.status(): OmniTicketStatus {
    // A closed ticket checks nothing else: it becomes Closed with whatever assignee it has, even
    // none. Only open tickets are split into unassigned, the user's own, or someone else's.
    val assigneeExtension = assignee?.let { ValtatixApplication.apiClient.cache.getExtension(it) }
    return when {
        state == OmniTicketDTO.TicketState.CLOSED -> OmniTicketStatus.Closed(assigneeExtension)
        assignee == null -> OmniTicketStatus.Unassigned()
        assignee == ValtatixApplication.loggedInKey -> OmniTicketStatus.AssignedToMe()
        else -> OmniTicketStatus.AssignedToOther(assigneeExtension)
    }
}
