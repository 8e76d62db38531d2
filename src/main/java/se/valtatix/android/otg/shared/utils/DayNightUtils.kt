/*
 * Sets the app-wide night mode, either from the system or from a stored per-user setting, and
 * reports whether a context's configuration is currently in night mode.
 */
package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import se.valtatix.android.otg.ValtatixApplication

fun setDayNightTheme() {
    // From Android 10 (Q) on, the system setting is followed. On older versions, the dark-mode
    // flag saved under loggedInKey decides.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )
    else {
        val isDarkModeOn = ValtatixApplication.userSettings.getDarkMode(ValtatixApplication.loggedInKey)

        if (isDarkModeOn)
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
        else
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
    }
}

fun isDarkModeEnabled(context: Context): Boolean {
    // Masks uiMode down to its night bits. A null resources or configuration yields null, which
    // lands in the else branch and counts as light.
    val currentMode = context.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
    return when {
        currentMode == Configuration.UI_MODE_NIGHT_YES -> {
            true
        }

        currentMode == Configuration.UI_MODE_NIGHT_NO -> {
            false
        }

        else -> {
            // Undefined or unavailable night mode is treated as light mode
            false
        }
    }
}
