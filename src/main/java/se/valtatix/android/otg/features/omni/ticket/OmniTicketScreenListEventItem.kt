/*
 * Draws one event row of the ticket list by choosing a composable from the event's concrete type
 * and, for message events, from its subtype. The class holds the whole mixed item list, and invoke
 * receives the lazy scope and the index of the row to draw. The caller must pass an index whose
 * element is an OmniTicketEvent.
 */
package se.valtatix.android.otg.features.omni.ticket

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.valtatix.android.otg.theme.appBackground

class OmniTicketScreenListEventItem(
        private val items: List<Any?>,
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun invoke(
            lazyItemScope: LazyItemScope,
            index: Int,
    ) {
        // The cast is unchecked, so a non-event element at this index throws ClassCastException,
        // and a null element throws too because the target type is non-null.
        val event = items[index] as OmniTicketEvent
        with(lazyItemScope) {
            // The box fills the width, uses the app background and has the placement animation,
            // like the date header, so events and headers move together when the list changes.
            Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.appBackground)
                        .fillMaxWidth()
                        .animateItemPlacement(),
            ) {
                // Call events are matched by class first, and any event type not listed here
                // leaves the box empty instead of failing.
                when (event) {
                    is OmniTicketEventIncomingQueueCall -> {
                        IncomingQueueCall(event)
                    }
                    is OmniTicketEventCallAnswered -> {
                        CallAnswered(event)
                    }
                    is OmniTicketEventCallEnded -> {
                        CallEnded(event)
                    }
                    is OmniTicketEventCallAbandoned -> {
                        CallAbandoned(event)
                    }
                    is OmniTicketMessageEvent -> {
                        // Message events branch on subType, and subtypes other than SMS,
                        // InternalNote and Summary draw nothing inside the box.
                        when (event.subType) {
                            TicketSubtype.SMS -> {
                                Sms(event)
                            }
                            TicketSubtype.InternalNote -> {
                                InternalNote(event)
                            }
                            TicketSubtype.Summary -> {
                                Summary(event)
                            }
                            else -> {}
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
