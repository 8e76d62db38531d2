/*
 * Maps each avatar size preset to its text style, its avatar size and the outer and inner sizes of
 * the availability indicator.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.h3Regular
import se.valtatix.android.otg.theme.subtitle1Medium
import se.valtatix.android.otg.theme.subtitle2Regular

enum class AvatarViewSize {
    SMALL, DEFAULT, LARGE, CHAT, LISTITEM;

    /**
     * Only SMALL and LARGE use a style other than h3Regular.
     */
    @Composable
    fun textStyle(): TextStyle = when (this) {
        SMALL -> MaterialTheme.typography.subtitle2Regular
        DEFAULT -> MaterialTheme.typography.h3Regular
        LARGE -> MaterialTheme.typography.subtitle1Medium
        CHAT -> MaterialTheme.typography.h3Regular
        LISTITEM -> MaterialTheme.typography.h3Regular
    }

    /**
     * LISTITEM is the smallest preset at 18.dp, below SMALL at 30.dp.
     */
    fun size(): Dp = when (this) {
        SMALL -> 30.dp
        DEFAULT -> 48.dp
        LARGE -> 60.dp
        CHAT -> 36.dp
        LISTITEM -> 18.dp
    }

    fun availabilityOuterSize(): Dp = when (this) {
        SMALL -> 12.dp
        DEFAULT -> 14.dp
        LARGE -> 16.dp
        CHAT -> 12.dp
        LISTITEM -> 6.dp
    }

    /**
     * Each inner size is below its outer size, by 4.dp in most presets, for example LARGE 16
     * against 12, and by 3.dp for LISTITEM.
     */
    fun availabilityInnerSize(): Dp = when (this) {
        SMALL -> 8.dp
        DEFAULT -> 10.dp
        LARGE -> 12.dp
        CHAT -> 8.dp
        LISTITEM -> 3.dp
    }
}
