package se.valtatix.android.otg.shared.utils

import java.util.Date
import se.valtatix.android.otg.shared.ktextensions.durationSince
import se.valtatix.api.internal.dto.CallRecordDTO

object CallRecordsUtils {
    /** How long the answered call has gone on (until it ended, else until now), as "m:ss" or "h:mm:ss"; empty before it is answered. */
    fun getTimeInCall(record: CallRecordDTO?): String {
        val answered = record?.answered ?: return ""
        return (record.disconnected ?: Date()).durationSince(answered) ?: ""
    }
}
