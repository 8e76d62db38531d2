/*
 * Draws a pill-shaped outlined button in the brand colour whose title has a loading spinner on
 * each side while loading is set. The spinners are file-level lambdas handed to
 * AnimatedVisibility, and enabled drives both the border and the text colour.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.spacing
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.button

/**
 * Leading spinner: an 18dp transparent surface with a tiny end gap, filled by
 * tvxOutlinedButtonDefaultLoading; that value is declared further down but is read only when this
 * lambda runs, after the file's properties are set.
 */
private val tvxOutlinedButtonLoadingDefault: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    Surface(
        color = Color.Transparent,
        modifier = Modifier
            .padding(end = MaterialTheme.spacing.tiny)
            .size(18.dp),
        content = tvxOutlinedButtonDefaultLoading,
    )
}

/**
 * Trailing spinner, with a tiny gap at its start.
 */
private val tvxOutlinedButtonDefaultLeadingContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    TvxLoadingIndicator(
        modifier = Modifier.padding(start = MaterialTheme.spacing.tiny)
    )
}

private val tvxOutlinedButtonDefaultLoading: @Composable (() -> Unit) = {
    TvxLoadingIndicator()
}

@Composable
fun TvxOutlinedButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false
) {
    val minHeight = 48.dp
    // Shadows the parameter so the 48dp minimum height is added to whatever modifier the caller
    // passed.
    val modifier = modifier.heightIn(min = minHeight)
    // The border follows enabled: brand when enabled, light grey when not, matching the disabled
    // content colour below.
    val border = BorderStroke(
        width = 1.dp, color = if (enabled) {
            MaterialTheme.colorScheme.appBrand
        } else MaterialTheme.colorScheme.appLightGrey
    )
    val colors = ButtonDefaults.outlinedButtonColors(
        contentColor = MaterialTheme.colorScheme.appBrand,
        disabledContentColor = MaterialTheme.colorScheme.appLightGrey
    )
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = colors,
        border = border
    ) {
        // Both spinners share the loading flag, so loading shows one on each side of the title and
        // hides both together.
        AnimatedVisibility(
            visible = loading,
            content = tvxOutlinedButtonLoadingDefault
        )
        Text(
            text = title,
            style = MaterialTheme.typography.button,
            textAlign = TextAlign.Center
        )
        AnimatedVisibility(
            visible = loading,
            content = tvxOutlinedButtonDefaultLeadingContent
        )
    }
}
