/*
 * Adds a pulsing, rounded, light grey gradient background to a modifier while isLoading is true,
 * and adds nothing when it is false.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.appLightGrey

fun Modifier.skeletonLoading(isLoading: Boolean): Modifier = composed {
    // The transition and its alpha are set up on every composition whatever isLoading is, so the
    // pulse keeps its phase when isLoading changes.
    val transition = rememberInfiniteTransition()
    // Alpha rises from 0.4 to 1 over 600 ms and then reverses, so one full pulse takes 1.2 s.
    val alpha by transition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(600, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    if (isLoading) {
        // The pulsing alpha scales the gradient stops at 0.7 and 0.5. At the low point, for
        // example, the first stop is 0.7 × 0.4 = 0.28.
        then(
            background(
                brush = Brush.linearGradient(
                    listOf(
                        MaterialTheme.colorScheme.appLightGrey.copy(
                            alpha = 0.7f
                        ),
                        MaterialTheme.colorScheme.appLightGrey.copy(
                            alpha = 0.5f
                        )
                    )
                ), shape = RoundedCornerShape(4.dp), alpha = alpha
            )
        )
    } else {
        this
    }
}
