/*
 * Models a ticket's timeline. TicketSubtype maps message subtypes from their API names,
 * OmniTicketEvent and its subclasses carry each event kind's data, and toEvent turns a server
 * event into one of them. The colleague named by an event is looked up in the API client's
 * extension cache during that conversion, so it reflects whatever the cache holds at that moment.
 */
package se.valtatix.android.otg.features.omni.ticket

import java.util.Date
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.OmniTicketEventDTO
import se.valtatix.api.internal.dto.StylingDTO

/** The kinds of message a ticket holds. */
enum class TicketSubtype(val apiName: String) {
    SMS("SMS"),
    InternalNote("INTERNAL_NOTE"),
    Summary("SUMMARY"),
    Email("EMAIL");

    companion object {
        /**
         * The API name must match exactly, case included; null or an unknown name gives null.
         */
        fun of(apiName: String?): TicketSubtype? = values().firstOrNull { it.apiName == apiName }
    }
}

/** An event of a ticket's timeline. */
abstract class OmniTicketEvent(val created: Date)

class OmniTicketEventIncomingQueueCall(created: Date, val number: String?) : OmniTicketEvent(created)

class OmniTicketEventCallAnswered(created: Date, val agent: ExtensionDTO?) : OmniTicketEvent(created)

class OmniTicketEventCallEnded(created: Date) : OmniTicketEvent(created)

class OmniTicketEventCallAbandoned(created: Date, val number: String?) : OmniTicketEvent(created)

/** A message: an SMS from the customer, or a colleague's internal note or summary. */
class OmniTicketMessageEvent(
    created: Date,
    val subType: TicketSubtype?,
    val text: String,
    val stylings: List<StylingDTO>,
    val author: ExtensionDTO?,
    val number: String?
) : OmniTicketEvent(created)

/** The event as the timeline shows it; null for one without a time. */
fun OmniTicketEventDTO<*>.toEvent(): OmniTicketEvent? {
    /**
     * Events without a time are dropped, because the timeline sorts and groups by created.
     */
    val created = created ?: return null
    val colleague = extension?.let { ValtatixApplication.apiClient.cache.getExtension(it) }
    return when (type) {
        OmniTicketEventDTO.Type.INCOMING_QUEUE_CALL -> OmniTicketEventIncomingQueueCall(created, number)
        OmniTicketEventDTO.Type.CALL_ANSWERED -> OmniTicketEventCallAnswered(created, colleague)
        OmniTicketEventDTO.Type.CALL_ENDED -> OmniTicketEventCallEnded(created)
        OmniTicketEventDTO.Type.CALL_ABANDONED -> OmniTicketEventCallAbandoned(created, number)
        // Missing text and stylings become empty values, so message rows never have to handle
        // null.
        OmniTicketEventDTO.Type.MESSAGE -> OmniTicketMessageEvent(created, TicketSubtype.of(subType), text.orEmpty(), stylings.orEmpty(), colleague, number)
        // An event with no type is dropped, just like one without a time.
        null -> null
    }
}
