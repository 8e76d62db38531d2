package se.valtatix.android.otg.shared.ktextensions

import android.content.res.Resources
import android.util.TypedValue

/** The length in dp as pixels on this screen. */
fun Float.pixelsFromDp(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
