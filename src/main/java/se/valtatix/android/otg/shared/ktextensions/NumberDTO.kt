package se.valtatix.android.otg.shared.ktextensions

import se.valtatix.api.internal.dto.NumberDTO

/** The number as it is shown: as given, else its E.164 or national form; null when it has none. */
val NumberDTO?.displayNumber: String?
    get() = listOf(this?.number, this?.e164, this?.nationalFormat).firstOrNull { !it.isNullOrBlank() }

/** True for a missing or hidden number (no digits, as "anonymous" or "unknown"). */
val NumberDTO?.isUnknownNumber: Boolean
    get() = displayNumber?.any { it.isDigit() } != true
