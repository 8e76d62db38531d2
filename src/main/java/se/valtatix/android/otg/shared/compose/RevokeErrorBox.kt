/*
 * Draws an error message as a full-width row with a warning icon followed by the text. One red
 * from the theme is used for the border, the faint background, the icon tint and the text color.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.R
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.roundedRectangleShape
import se.valtatix.android.otg.theme.size
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Regular

/** A red-framed box with a warning sign and the error's text. */
@Composable
fun RevokeErrorBox(modifier: Modifier = Modifier, errorText: String) {
    // Read once so that all four uses have the same red.
    val red = MaterialTheme.colorScheme.appRed
    // The caller's modifier comes first. The top padding adds space above the frame, the border
    // and background are drawn below that space, and the final padding is inside the frame and
    // keeps the content away from the border.
    Row(
        modifier
            .fillMaxWidth()
            .padding(top = MaterialTheme.spacing.medium)
            .border(1.dp, red, roundedRectangleShape)
            .background(red.copy(alpha = 0.1f), roundedRectangleShape)
            .padding(horizontal = MaterialTheme.spacing.innerHorizontalPadding, vertical = MaterialTheme.spacing.innerVerticalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null content description makes the icon decorative; the text carries the message for
        // accessibility.
        Image(
            painterResource(R.drawable.ic_error_box),
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.size.medium),
            colorFilter = ColorFilter.tint(red)
        )
        // The start padding sets the text apart from the icon.
        Text(
            errorText,
            modifier = Modifier.padding(start = MaterialTheme.spacing.small),
            style = MaterialTheme.typography.subtitle2Regular.copy(color = red)
        )
    }
}
