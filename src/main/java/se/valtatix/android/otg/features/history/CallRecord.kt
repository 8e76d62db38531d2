package se.valtatix.android.otg.features.history

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO

/** A call of the history, with the voice message left in it, if any. */
class CallRecord(val callRecordDTO: CallRecordDTO) : HistoryItem {
    override val phoneBookContact: ContactDTO?
        get() = callRecordDTO.number?.let { ValtatixApplication.apiClient.cache.getContact(it) }
    override val contact: ContactDTO?
        get() = callRecordDTO.contact
    override val calledNumberDTO: NumberDTO?
        get() = callRecordDTO.number
    override val number: NumberDTO?
        get() = callRecordDTO.number

    /** From the answer to the hang-up; 0 for a call that was not answered or has not ended. */
    val durationInSeconds: Int
        get() {
            val answered = callRecordDTO.answered ?: return 0
            val disconnected = callRecordDTO.disconnected ?: return 0
            return ((disconnected.time - answered.time) / 1000).toInt().coerceAtLeast(0)
        }
}
