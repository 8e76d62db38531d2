package se.valtatix.android.otg.shared.ktextensions

import android.view.View

fun Boolean.toVisibleOrGone(): Int = if (this) View.VISIBLE else View.GONE

/** True only for true: null counts as false. */
fun Boolean?.nullSafeCheck(): Boolean = this == true
