package se.valtatix.android.otg.features.history

import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO

/** An entry of the call history: the other party and the number to call back. */
interface HistoryItem {
    /** The phone-book contact with the other party's number, if any. */
    val phoneBookContact: ContactDTO?
    /** The contact the history entry came with. */
    val contact: ContactDTO?
    /** The number that was called, which a call back calls. */
    val calledNumberDTO: NumberDTO?
    /** The other party's number. */
    val number: NumberDTO?
}
