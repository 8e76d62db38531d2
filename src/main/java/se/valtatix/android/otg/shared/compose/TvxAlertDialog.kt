/*
 * Builds the app's alert dialog on Material3 AlertDialog: the title and text use the heading and
 * subtitle styles in dark grey, and the confirm slot holds up to two buttons made from
 * TvxAlertDialogConfirm values. Each value goes through TvxAlertDialogButton, which picks a text
 * or filled button and shows a spinner after the label while its loading flag is set. The cancel
 * button and a tap outside share onDismissRequest, so the caller closes the dialog in one place.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.button
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.android.otg.theme.spacing

/**
 * Label of the cancel button: the localized cancel string in the button style.
 */
private val TvxAlertDialogDismissButtonDefault: @Composable (RowScope.() -> Unit) = {
    Text(
        R.string.cancel.localized,
        style = MaterialTheme.typography.button
    )
}

/**
 * Spinner that slides in after a confirm label while loading, in dark grey with a tiny gap before
 * it.
 */
private val tvxAlertDialogLoadingIndicatorDefault: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    TvxLoadingIndicator(
        modifier = Modifier.padding(start = MaterialTheme.spacing.tiny),
        color = MaterialTheme.colorScheme.appDarkGrey
    )
}

/**
 * A confirm button of a TvxAlertDialog: a plain text button when clearText, else a filled one;
 * greyed or loading disables it.
 */
data class TvxAlertDialogConfirm(
    val text: String,
    val clearText: Boolean,
    val greyed: Boolean,
    val loading: Boolean,
    val clickHandler: () -> Unit
)

/**
 * An alert with a title, a text and/or content, up to two confirm buttons and a cancel button;
 * cancel and a tap outside call onDismissRequest.
 */
@Composable
fun TvxAlertDialog(
    title: String,
    properties: TvxAlertDialogConfirm? = null,
    button2Property: TvxAlertDialogConfirm? = null,
    text: String? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title, style = MaterialTheme.typography.h2Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey)) },
        text = {
            Column {
                // Text comes first and content under it; with both null the body is an empty
                // column.
                text?.let { Text(it, style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)) }
                content?.invoke(this)
            }
        },
        confirmButton = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // button2Property is placed left of properties, so properties sits at the end of
                // the row.
                button2Property?.let { TvxAlertDialogButton(it) }
                properties?.let { TvxAlertDialogButton(it) }
            }
        },
        dismissButton = { TextButton(onClick = onDismissRequest, content = TvxAlertDialogDismissButtonDefault) },
        containerColor = MaterialTheme.colorScheme.appBackground
    )
}

@Composable
private fun TvxAlertDialogButton(confirm: TvxAlertDialogConfirm) {
    // Shared by both button kinds, so the label and its spinner look the same either way.
    val label: @Composable RowScope.() -> Unit = {
        Text(confirm.text, style = MaterialTheme.typography.button)
        AnimatedVisibility(visible = confirm.loading, content = tvxAlertDialogLoadingIndicatorDefault)
    }
    // A loading button is disabled as well, so a second tap does not reach the click handler while
    // it is loading.
    val enabled = !confirm.greyed && !confirm.loading
    // Example: clearText true, greyed false, loading true gives a disabled text button with the
    // spinner showing.
    if (confirm.clearText) {
        TextButton(onClick = confirm.clickHandler, enabled = enabled, content = label)
    } else {
        Button(
            onClick = confirm.clickHandler,
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.appBrand),
            content = label
        )
    }
}
