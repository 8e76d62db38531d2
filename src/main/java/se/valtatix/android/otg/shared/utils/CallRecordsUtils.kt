package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.CallRecordDTO

object CallRecordsUtils {
    /** How long the answered call has gone on (until it ended, else until now), as "m:ss" or "h:mm:ss"; empty before it is answered. */
    fun getTimeInCall(record: CallRecordDTO?): String {
        val answered = record?.answered ?: return ""
        val end = record.disconnected?.time ?: System.currentTimeMillis()
        val seconds = ((end - answered.time) / 1000).coerceAtLeast(0).toInt()
        return DateFormatHelper.formatDuration(seconds).getString(DateFormatHelper.Duration.FormatType.COLON).trim()
    }
}
