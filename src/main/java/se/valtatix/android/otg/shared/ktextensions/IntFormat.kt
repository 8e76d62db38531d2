package se.valtatix.android.otg.shared.ktextensions

import se.valtatix.android.otg.ValtatixApplication

/** The string resource in the app's language, formatted with the arguments. */
fun Int.localized(vararg args: Any): String = ValtatixApplication.appContext!!.getString(this, *args)
