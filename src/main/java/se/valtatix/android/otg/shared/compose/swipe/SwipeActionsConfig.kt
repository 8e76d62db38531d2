package se.valtatix.android.otg.shared.compose.swipe

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * One side of SwipeActions: the share of the width to swipe past, the icon shown and its tint once
 * past it, whether the row stays swiped away, and the action.
 */
data class SwipeActionsConfig(
    val threshold: Float,
    @DrawableRes val icon: Int,
    val iconTint: Color,
    val stayDismissed: Boolean,
    val onDismiss: () -> Unit
)
