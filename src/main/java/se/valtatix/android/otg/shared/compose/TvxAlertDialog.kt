package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.getLocalized
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.button
import se.valtatix.android.otg.theme.spacing

/**
 * Default dismiss slot: the localized cancel label in the button text style, looked up on each
 * composition.
 */
private val TvxAlertDialogDismissButtonDefault: @Composable (RowScope.() -> Unit) = {
    Text(
        getLocalized(R.string.cancel),
        style = MaterialTheme.typography.button
    )
}

/**
 * Start padding keeps the loading indicator apart from content before it in the row.
 */
private val tvxAlertDialogLoadingIndicatorDefault: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    TvxLoadingIndicator(
        modifier = Modifier.padding(start = MaterialTheme.spacing.tiny),
        color = MaterialTheme.colorScheme.appDarkGrey
    )
}
