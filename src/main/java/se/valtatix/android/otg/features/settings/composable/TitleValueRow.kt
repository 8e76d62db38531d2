/*
 * Draws a tappable settings row: a title filling the free width and, when one is given, a value
 * text at the end. The whole row is the click target, at least 48 dp high. enabled only picks the
 * value's colour, the brand colour when true and mid grey when false, and does not stop onClick
 * from running.
 */
package se.valtatix.android.otg.features.settings.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

/** A settings row: the title and, at the end, its value (in the brand colour when enabled); a tap runs onClick. */
@Composable
fun TitleValueRow(
    title: String,
    value: AnnotatedString? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the ripple and the click area also cover the padding.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = MaterialTheme.spacing.innerHorizontalPadding, vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            modifier = Modifier
                .weight(1f)
                .padding(end = MaterialTheme.spacing.small),
            style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
        )
        // With no value only the title shows, as in the main settings rows.
        value?.let {
            Text(
                it,
                style = MaterialTheme.typography.subtitle1Regular.copy(
                    color = if (enabled) MaterialTheme.colorScheme.appBrand else MaterialTheme.colorScheme.appMidGrey
                )
            )
        }
    }
}
