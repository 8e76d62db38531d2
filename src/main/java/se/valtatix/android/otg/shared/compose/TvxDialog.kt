package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.button
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.roundedRectangleShape
import se.valtatix.android.otg.theme.spacing

/**
 * Top padding separates the indicator from content above it.
 */
private val dialogLoadingIndicatorDefault: @Composable (() -> Unit) = {
    TvxLoadingIndicator(modifier = Modifier.padding(top = MaterialTheme.spacing.tiny))
}

/**
 * A transparent 12 dp box gives the loading indicator a fixed size without painting a background
 * behind it.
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
 * A 12 dp brand-coloured spinner with a 2 dp stroke; start padding spaces it from the preceding
 * content.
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

/**
 * A dialog around the caller's content, with an optional title, an optional dismiss button and a
 * confirm button; a loading button shows a small spinner and cannot be pressed.
 */
@Composable
fun TvxDialog(
    onDismissRequest: () -> Unit,
    confirm: TvxAlertDialogConfirm,
    dismiss: TvxAlertDialogConfirm? = null,
    title: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(shape = roundedRectangleShape, color = MaterialTheme.colorScheme.appBackground) {
            Column(Modifier.padding(MaterialTheme.spacing.large)) {
                title?.let {
                    Text(
                        it,
                        modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium),
                        style = MaterialTheme.typography.h2Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey)
                    )
                }
                content()
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = MaterialTheme.spacing.medium),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    dismiss?.let {
                        TextButton(onClick = it.clickHandler, enabled = !it.greyed && !it.loading) {
                            AnimatedVisibility(visible = it.loading, content = TvxAlertDialogDismissButtonDefault)
                            Text(it.text, style = MaterialTheme.typography.button)
                        }
                    }
                    TextButton(onClick = confirm.clickHandler, enabled = !confirm.greyed && !confirm.loading) {
                        Text(confirm.text, style = MaterialTheme.typography.button)
                        AnimatedVisibility(visible = confirm.loading, content = TvxAlertDialogConfirmButtonDefault)
                    }
                }
            }
        }
    }
}
