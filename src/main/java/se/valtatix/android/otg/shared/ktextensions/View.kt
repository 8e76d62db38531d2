package se.valtatix.android.otg.shared.ktextensions

import android.os.SystemClock
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.setVisibilityBy(visible: Boolean) {
    visibility = visible.toVisibleOrGone()
}

/** True while the soft keyboard is shown over this view's window. */
fun View.getKeyboardIsVisible(): Boolean =
    ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) == true

/** A click listener that ignores taps coming within a second of the last one it took (no double actions). */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            onSafeClick(it)
        }
    }
}

private const val SAFE_CLICK_INTERVAL_MS = 1000L
