package se.valtatix.android.otg.shared.utils

import android.os.Build

/** True when the device runs the given Android version (API level) or a newer one. */
fun sdkMoreThanOrEqual(version: Int): Boolean = Build.VERSION.SDK_INT >= version
