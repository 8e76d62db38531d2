/*
 * Shows a small branded loading spinner over a full ring in the ornament color, plus a variant
 * that puts a bold text before that spinner. The spinner and its ring share one stroke width so
 * the ring sits under the moving arc.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appOrnament
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing

@Composable
fun TvxLoadingIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.appBrand
) {
    // Read here because the drawBehind lambda is not composable and cannot read MaterialTheme
    // itself.
    val ornamentColor = MaterialTheme.colorScheme.appOrnament
    val strokeWidth = 2.dp
    // Ring radius is half the width minus half the stroke: at 18dp with a 2dp stroke that is 9 - 1
    // = 8dp, so the stroke's outer edge meets the bounds.
    CircularProgressIndicator(
        modifier = modifier
            .size(size = 18.dp)
            // Full ring drawn behind the spinner as its track
            .drawBehind(onDraw = {
                drawCircle(
                    color = ornamentColor,
                    radius = size.width / 2 - strokeWidth.toPx() / 2,
                    style = Stroke(width = strokeWidth.toPx()),
                )
            }),
        color = color,
        strokeWidth = strokeWidth
    )
}

@Composable
fun TvxLoadingIndicatorWithDescription(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.appBrand,
    textValue: String
) {
    // Text and spinner are emitted with no container, so the caller's parent layout decides how
    // they are arranged.
    Text(
        text = textValue,
        style = MaterialTheme.typography.h3Bold.copy(
            color = MaterialTheme.colorScheme.appIcon
        )
    )
    // The caller's modifier reaches only the spinner, and the start padding spaces it from the
    // text.
    TvxLoadingIndicator(
        modifier = modifier
            .padding(
                start = MaterialTheme.spacing.micro
            ),
        color = color
    )
}
