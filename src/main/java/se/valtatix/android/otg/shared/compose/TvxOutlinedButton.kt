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

/**
 * A transparent 18 dp box fixes the loader's size. tvxOutlinedButtonDefaultLoading is read only
 * when this lambda runs, so declaring it further down is fine.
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
 * Start padding spaces the indicator from content before it.
 */
private val tvxOutlinedButtonDefaultLeadingContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    TvxLoadingIndicator(
        modifier = Modifier.padding(start = MaterialTheme.spacing.tiny)
    )
}

private val tvxOutlinedButtonDefaultLoading: @Composable (() -> Unit) = {
    TvxLoadingIndicator()
}
