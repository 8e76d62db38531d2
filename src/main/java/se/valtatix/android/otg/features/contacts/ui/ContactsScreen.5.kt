package se.valtatix.android.otg.features.contacts.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.AppIcon
import se.valtatix.android.otg.theme.AppMidGrey
import se.valtatix.android.otg.theme.size

/**
 * When both iconResourceId and alternativeContent are null, only the empty circular border is
 * drawn.
 */
@Composable
fun CircleIcon(
    @DrawableRes iconResourceId: Int? = null,
    tint: Color = MaterialTheme.colorScheme.AppIcon,
    alternativeContent: @Composable (BoxScope.() -> Unit)? = null
) {
    // RoundedCornerShape(50) rounds each corner by 50 percent of the box size, so on this square
    // box the border is a full circle.
    Box(
        modifier = Modifier
            .size(MaterialTheme.size.xxLarge)
            .border(
                width = 0.25.dp,
                color = MaterialTheme.colorScheme.AppMidGrey,
                shape = RoundedCornerShape(50)
            ),
        contentAlignment = Alignment.Center
    ) {
        // If there's an alternative content then we'll use it instead of the icon
        alternativeContent?.invoke(this)
            ?: iconResourceId?.let {
                // A null contentDescription makes accessibility services skip the icon, and the
                // tint recolours all of its drawn pixels.
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(tint)
                )
            }
    }
}
