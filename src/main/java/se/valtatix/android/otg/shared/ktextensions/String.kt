package se.valtatix.android.otg.shared.ktextensions

/** A text the platform formatted: it is already in the device's language, so it is shown as is. */
val String.localized: String get() = this
