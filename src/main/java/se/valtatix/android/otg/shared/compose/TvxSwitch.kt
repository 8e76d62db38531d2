/*
 * Draws a 52 by 32dp pill switch whose thumb position, colours and loading ring are all animated
 * from checked, enabled and loading. A tap calls onCheckedChange with the opposite of checked; the
 * switch keeps no state of its own, so it moves only when the caller passes the new value back.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.features.settings.composable.TitleSwitchRow
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.appOrnament

/**
 * Empty content for the surface that draws only the thumb's border ring.
 */
private val tvxSwitchContent: @Composable (() -> Unit) = {}

/**
 * Renders TitleSwitchRow with fixed arguments and a change callback that ignores its value.
 */
@Composable
fun TitleSwitchRowPreview() {
    TitleSwitchRow("My setting", true, false, false, { _ -> /*no-op*/ })
}

@Composable
fun TvxSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    loading: Boolean = false,
    bgColor: Color = MaterialTheme.colorScheme.appBrand,
    modifier: Modifier = Modifier
) {
    // The thumb is a 24dp box centred in the 52dp track, 14dp from each side; +10dp or -10dp moves
    // it to 4dp from the right or left edge, and loading holds it at the centre.
    val offset by animateDpAsState(targetValue = if (loading) 0.dp else if (checked) 10.dp else -10.dp)
    val loadingAlpha by animateFloatAsState(targetValue = if (loading) 1.0f else 0.0f)
    val alpha by animateFloatAsState(targetValue = if (enabled) 1.0f else 0.3f)
    // Loading swaps the coloured track for a transparent one, with a 2dp ring round the centred
    // thumb.
    val loadingBorder by animateDpAsState(if (loading) 2.dp else 0.dp)
    val bg by animateColorAsState(if (loading) Color.Transparent else if (checked) bgColor else MaterialTheme.colorScheme.appOrnament)

    // Taps are ignored while disabled or loading; the click lambda is remembered per callback and
    // checked value, so it always toggles from the current state.
    Surface(modifier = modifier
        .width(52.dp)
        .height(32.dp)
        .alpha(alpha)
        .clip(shape = RoundedCornerShape(50))
        .clickable(enabled = enabled && !loading, role = Role.Switch, onClick = remember(onCheckedChange, checked) {
            { onCheckedChange(!checked) }
        }),
        shape = RoundedCornerShape(50),
        color = bg,
        contentColor = MaterialTheme.colorScheme.appIconOnBrand) {
        Box(modifier = Modifier
            .requiredSize(24.dp)
            .offset(x = offset)
            .clip(shape = RoundedCornerShape(50))
            .background(MaterialTheme.colorScheme.appIconOnBrand),
            contentAlignment = Alignment.TopStart) {
            // Lies under the spinner and draws only the ring, whose width grows from 0 to 2dp
            // while loading.
            Surface(modifier = Modifier.fillMaxSize(), shape = RoundedCornerShape(50), color = Color.Transparent, border = BorderStroke(loadingBorder, MaterialTheme.colorScheme.appOrnament), content = tvxSwitchContent)
            // Always composed; loadingAlpha fades it in and out instead of adding or removing it.
            CircularProgressIndicator(modifier = Modifier
                .fillMaxSize()
                .alpha(loadingAlpha), color = bgColor, strokeWidth = 2.dp)
        }
    }
}
