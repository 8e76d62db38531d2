/*
 * Wraps content in a MaterialTheme whose primary, background and surface colours come from the
 * dark or light side of the app's colour pairs, chosen by the system dark-theme setting.
 */
package se.valtatix.android.otg.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** The app's Material theme, light or dark as the system is. */
@Composable
fun TVXTheme(content: @Composable () -> Unit) {
    // Read on each composition, so the scheme follows the setting in force at that time.
    val dark = isSystemInDarkTheme()
    val colorScheme = if (dark) {
        darkColorScheme(primary = AppColors.appBrand.dark, background = AppColors.appBackground.dark, surface = AppColors.appWhite.dark)
    } else {
        lightColorScheme(primary = AppColors.appBrand.light, background = AppColors.appBackground.light, surface = AppColors.appWhite.light)
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
