/*
 * Holds three composable lambdas that draw small loading spinners, each sized and padded to sit
 * beside other content.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.spacing

/**
 * TvxLoadingIndicator with a tiny gap above it.
 */
private val dialogLoadingIndicatorDefault: @Composable (() -> Unit) = {
    TvxLoadingIndicator(modifier = Modifier.padding(top = MaterialTheme.spacing.tiny))
}

/**
 * Puts that indicator in a transparent 12dp surface with a tiny gap at its end; the
 * AnimatedVisibilityScope receiver lets it be passed as AnimatedVisibility content.
 */
private val TvxAlertDialogDismissButtonDefault: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    Surface(
        color = Color.Transparent,
        modifier = Modifier
            .padding(end = MaterialTheme.spacing.tiny)
            .size(12.dp),
        content = dialogLoadingIndicatorDefault
    )
}

/**
 * A 12dp brand-coloured Material spinner with a 2dp stroke and a tiny gap at its start.
 */
private val TvxAlertDialogConfirmButtonDefault: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    CircularProgressIndicator(
        modifier = Modifier
            .padding(start = MaterialTheme.spacing.tiny)
            .size(12.dp),
        color = MaterialTheme.colorScheme.appBrand,
        strokeWidth = 2.dp
    )
}
