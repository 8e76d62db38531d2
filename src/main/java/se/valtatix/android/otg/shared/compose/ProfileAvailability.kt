package se.valtatix.android.otg.shared.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.theme.appGreen
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.appYellow
import se.valtatix.api.internal.dto.ExtensionDTO

/** A user's availability, as the dot on the avatar shows it. */
enum class ProfileAvailability {
    AVAILABLE, UNAVAILABLE, IN_CALL;

    @Composable
    fun color(): Color = when (this) {
        AVAILABLE -> MaterialTheme.colorScheme.appGreen
        UNAVAILABLE -> MaterialTheme.colorScheme.appRed
        IN_CALL -> MaterialTheme.colorScheme.appYellow
    }
}

/**
 * In a call while the extension is in or ringing a call; otherwise its state, or when that is
 * unknown its active profile's availability; null when neither tells.
 */
fun profileAvailability(extension: ExtensionDTO): ProfileAvailability? = when (extension.state) {
    ExtensionDTO.ExtensionState.IN_CALL, ExtensionDTO.ExtensionState.RINGING_CALL -> ProfileAvailability.IN_CALL
    ExtensionDTO.ExtensionState.AVAILABLE -> ProfileAvailability.AVAILABLE
    ExtensionDTO.ExtensionState.UNAVAILABLE -> ProfileAvailability.UNAVAILABLE
    else -> extension.activeProfile?.available?.let { if (it) ProfileAvailability.AVAILABLE else ProfileAvailability.UNAVAILABLE }
}
