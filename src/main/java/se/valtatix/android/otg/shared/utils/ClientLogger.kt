package se.valtatix.android.otg.shared.utils

import android.os.SystemClock

/** Logs the app's milestones with the time since it started. */
class ClientLogger {
    private val started = SystemClock.elapsedRealtime()

    fun logTime(message: String) {
        log(this).info("{}: {} ms", message, SystemClock.elapsedRealtime() - started)
    }
}
