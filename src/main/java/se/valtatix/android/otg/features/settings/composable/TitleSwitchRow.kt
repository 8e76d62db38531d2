/*
 * Draws one settings row: the title takes the free width through weight(1f), and a TvxSwitch sits
 * at the end. The row keeps no state of its own. Changes go out through onCheckedChange, and the
 * caller must feed the new value back through checked for the switch to move.
 */
package se.valtatix.android.otg.features.settings.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.shared.compose.TvxSwitch
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

/** A settings row: the title and, at the end, a switch that spins while loading. */
@Composable
fun TitleSwitchRow(
    title: String,
    checked: Boolean,
    isLoading: Boolean = false,
    mayBeDisabled: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = MaterialTheme.spacing.innerHorizontalPadding, vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The end padding keeps a long title from touching the switch.
        Text(
            title,
            modifier = Modifier
                .weight(1f)
                .padding(end = MaterialTheme.spacing.small),
            style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
        )
        // mayBeDisabled turns off the switch's input, and isLoading is passed straight on as
        // loading.
        TvxSwitch(checked = checked, onCheckedChange = onCheckedChange, enabled = !mayBeDisabled, loading = isLoading)
    }
}
