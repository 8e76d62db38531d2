package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.runtime.MutableState
import se.valtatix.android.otg.features.conference.ConferenceHelper
import se.valtatix.android.otg.features.history.HistoryItem
import se.valtatix.android.otg.features.service.ConferenceItem
import se.valtatix.android.otg.shared.ktextensions.assertNonNull
import se.valtatix.android.otg.shared.ktextensions.isUnknownNumber
import se.valtatix.api.internal.dto.ConferenceDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO

/**
 * A null result means the call button has nothing to call.
 */
private fun callButtonCallableNumber(
    contact: MutableState<ContactDTO?>,
    candidate: Any?
): NumberDTO? {
    return when (candidate) {
        is HistoryItem -> if (candidate.number.isUnknownNumber) {
            null
        } else {
            candidate.number
        }
        is ConferenceItem -> {
            // A conference item with no conference is dialed with an empty pin. The number must be
            // present, or this throws.
            val pin = candidate.conference?.pin ?: ""
            ConferenceHelper.getConferenceNumberWithPin(
                candidate.number!!.number,
                pin
            )
        }
        is ConferenceDTO -> arrayOf(
            candidate.number?.e164,
            candidate.pin
        )
            .assertNonNull()
            ?.let { (number, pin) ->
                if (pin.isNotEmpty())
                    // A conference without a pin gives null here, not the bare conference number.
                    ConferenceHelper.getConferenceNumberWithPin(number, pin)
                else
                    null
            }
        is NumberDTO -> candidate
        else -> contact.value?.let { contact ->
            when {
                // The fixed number wins over the mobile number, and a number marked unknown is
                // skipped, so the call button falls back to the mobile number or to null.
                contact.fixed != null && !contact.fixed.isUnknownNumber -> contact.fixed
                contact.mobile != null && !contact.mobile.isUnknownNumber -> contact.mobile
                else -> null
            }
        }
    }
}

/**
 * Returns no rotation when [expanded], otherwise [currentRotation]
 */
fun contactHeaderRotationDependingOnExpanded(currentRotation: Float, expanded: Boolean) =
    if (expanded) 0f else currentRotation
