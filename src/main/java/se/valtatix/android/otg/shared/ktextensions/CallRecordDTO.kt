package se.valtatix.android.otg.shared.ktextensions

import java.util.Date
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.dto.ContactDTO

/** Not hung up yet: waiting or talking. */
val CallRecordDTO.isOngoing: Boolean get() = disconnected == null

val CallRecordDTO.isAnswered: Boolean get() = answered != null

/** Ended without an answer. */
fun CallRecordDTO?.isMissed(): Boolean = this != null && answered == null && disconnected != null

/** An answered call that came in (every call of the API's call records: they carry no direction). */
fun CallRecordDTO?.isIncoming(): Boolean = this != null && answered != null

/** A call made from here: the API's call records carry no direction, so none is. */
fun CallRecordDTO?.isOutgoing(): Boolean = false

/** A caller who left the line to be called back: the API's call records carry no such mark, so none is. */
fun CallRecordDTO?.isOnHookWaiting(): Boolean = false

/** The time from start to this, as "m:ss" or "h:mm:ss"; null without a start. */
fun Date.durationSince(start: Date?): String? = start?.let {
    DateFormatHelper.formatDuration(((time - it.time) / 1000).coerceAtLeast(0).toInt()).getString(DateFormatHelper.Duration.FormatType.COLON).trim()
}

/** A contact found by a number lookup in the company phone book (type "lookup"). */
val ContactDTO.isLookup: Boolean get() = type.equals("lookup", ignoreCase = true)
