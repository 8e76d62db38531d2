package se.valtatix.android.otg.shared.ktextensions

import android.content.Context
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat
import se.valtatix.android.otg.ValtatixApplication

/** The string resource in the app's language. */
val Int.localized: String get() = ValtatixApplication.appContext!!.getString(this)

/** The angle, in degrees, that this float dimension resource holds (as rotation_collapsed, -90: a quarter turn back). */
fun @receiver:DimenRes Int.rotated90(context: Context): Float = ResourcesCompat.getFloat(context.resources, this)
