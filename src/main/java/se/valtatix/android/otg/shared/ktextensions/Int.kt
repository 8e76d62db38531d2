package se.valtatix.android.otg.shared.ktextensions

import se.valtatix.android.otg.ValtatixApplication

/** The string resource in the app's language. */
val Int.localized: String get() = ValtatixApplication.appContext!!.getString(this)
