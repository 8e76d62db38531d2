/*
 * Wraps caller content in a Material3 SwipeToDismiss whose start and end swipes are set up by
 * optional SwipeActionsConfig values. When the dismiss state asks to settle on a dismissed value,
 * the matching config's onDismiss runs, and its stayDismissed decides whether the row stays
 * dismissed or springs back. A collector watches swipe progress and records the direction once the
 * swipe passes the config's threshold fraction. That recorded direction triggers a long-press
 * haptic and switches the background icon's tint. The allowed swipe directions are exactly the
 * sides whose config is non-null.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package se.valtatix.android.otg.shared.compose.swipe

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DismissDirection
import androidx.compose.material3.DismissState
import androidx.compose.material3.DismissValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismiss
import androidx.compose.material3.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import se.valtatix.android.otg.R
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appSuperLightGrey

/**
 * Threshold is a fraction of the composable's width. The transparent iconTint makes the icon
 * vanish once a swipe passes the threshold. With stayDismissed false, the row always springs back
 * after onDismiss runs.
 */
val DefaultSwipeActionsConfig = SwipeActionsConfig(
    threshold = 0.4f,
    icon = R.drawable.ic_google_icon,
    iconTint = Color.Transparent,
    stayDismissed = false,
    onDismiss = {}
)

/**
 * Passing null for a side's config disables swiping in that direction. The content lambda receives
 * the same dismissState that drives the swipe, so it can read offset or direction itself.
 */
@Composable
fun SwipeActions(
    modifier: Modifier = Modifier,
    startActionsConfig: SwipeActionsConfig? = null,
    endActionsConfig: SwipeActionsConfig? = null,
    content: @Composable (
        dismissState: DismissState,
    ) -> Unit
) {
    // Modifier and height of the composable
    BoxWithConstraints(
        modifier = modifier
    ) {
        // Get maximum width and height
        val maxWidth = constraints.maxWidth.toFloat()
        val maxHeight = constraints.maxHeight.toFloat()
        // Holds the direction of a swipe that has passed its threshold but has not settled. Null
        // means there is no such swipe.
        val willDismissDirection = remember { mutableStateOf<DismissDirection?>(null) }

        // Returning true lets the state settle on the requested value, and false makes it animate
        // back. onDismiss runs every time a dismiss is requested, even when stayDismissed is
        // false. A missing config yields false, so that side never stays dismissed.
        val confirmValueChange = remember(startActionsConfig, this, endActionsConfig) {
            { value: DismissValue ->
                when (value) {
                    DismissValue.DismissedToEnd -> {
                        startActionsConfig?.let {
                            it.onDismiss()
                            it.stayDismissed
                        } ?: false
                    }

                    DismissValue.DismissedToStart -> {
                        endActionsConfig?.let {
                            it.onDismiss()
                            it.stayDismissed
                        } ?: false
                    }

                    else -> {
                        false
                    }
                }
            }
        }

        // The threshold is a fraction of the full width of the composable
        val positionalThreshold: Density.(Float) -> Float =
            remember(startActionsConfig, maxWidth, endActionsConfig) {
                {
                    // The threshold is in pixels: the full width scaled by the start config's
                    // fraction. The end config's fraction is used only when there is no start
                    // config, so with both present the start fraction governs both directions. For
                    // example, a width of 1000 px with threshold 0.4 gives 400 px. With both
                    // configs null, the threshold stays at the full width.
                    var threshold = maxWidth
                    startActionsConfig?.let {
                        threshold *= it.threshold
                    } ?: endActionsConfig?.let {
                        threshold *= it.threshold
                    }
                    threshold
                }
            }

        val dismissState = rememberDismissState(
            confirmValueChange = confirmValueChange,
            positionalThreshold = positionalThreshold
        )

        // With key Unit, this coroutine starts once and keeps collecting for the composable's
        // lifetime. A progress of 0 or 1 means the swipe is at rest or fully settled, so nothing
        // is pending. Otherwise the progress is compared with that side's fraction. For example,
        // with threshold 0.4 and a StartToEnd swipe at progress 0.5, the result is StartToEnd. At
        // progress 0.3, the result is null.
        LaunchedEffect(Unit) {
            snapshotFlow { dismissState.progress }
                .collect { progress ->
                    willDismissDirection.value = if (progress == 1f || progress == 0f) {
                        null
                    } else if (dismissState.dismissDirection == DismissDirection.StartToEnd && progress > (startActionsConfig?.threshold ?: 0f)) {
                        DismissDirection.StartToEnd
                    } else if (dismissState.dismissDirection == DismissDirection.EndToStart && progress > (endActionsConfig?.threshold ?: 0f)) {
                        DismissDirection.EndToStart
                    } else {
                        null
                    }
                }
        }
        
        val feedback = LocalHapticFeedback.current
        // Keyed on the pending direction, so this runs only when that value changes. It vibrates
        // on each change to non-null. Dragging back below the threshold and past it again vibrates
        // a second time.
        LaunchedEffect(willDismissDirection.value) {
            if (willDismissDirection.value != null) {
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        }

        // The set reads no snapshot state, so it only changes when the remember keys, the two
        // configs, change.
        val directions = remember(startActionsConfig, endActionsConfig) {
            derivedStateOf {
                val list = mutableSetOf<DismissDirection>()
                startActionsConfig?.let {
                    list.add(DismissDirection.StartToEnd)
                }
                endActionsConfig?.let {
                    list.add(DismissDirection.EndToStart)
                }
                list
            }
        }.value
        // The background is drawn behind the content as the content slides. It shows the icon on
        // the side the swipe uncovers.
        SwipeToDismiss(
            state = dismissState,
            background = {
                val direction =
                    dismissState.dismissDirection // the direction when swiping
                // Whether the swipe has passed the dismiss threshold
                val dismissed = willDismissDirection.value != null
                // Defines the height and width of the background composable
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CirclePath(1f, direction == DismissDirection.StartToEnd))
                        .background(MaterialTheme.colorScheme.appSuperLightGrey)
                ) {
                    // Defines the size and layout of the box containing the Image
                    Box(
                        modifier = Modifier
                            .align(if (direction == DismissDirection.StartToEnd) Alignment.CenterStart else Alignment.CenterEnd)
                            .fillMaxHeight()
                            .aspectRatio(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        // We only need to show the Image when swiping
                        when (direction) {
                            // The icon appears only if this side has a config. Below the threshold
                            // it uses the theme's appIcon color, and past the threshold it
                            // switches to the config's iconTint.
                            DismissDirection.StartToEnd -> {
                                startActionsConfig?.let {
                                    val tint = if (dismissed) it.iconTint else MaterialTheme.colorScheme.appIcon
                                    Image(
                                        painter = painterResource(id = it.icon),
                                        contentDescription = null,
                                        colorFilter = ColorFilter.tint(tint)
                                    )
                                }
                            }

                            // Mirrors the start branch for end-to-start swipes, using the end
                            // config's icon and tint.
                            DismissDirection.EndToStart -> {
                                endActionsConfig?.let {
                                    val tint = if (dismissed) it.iconTint else MaterialTheme.colorScheme.appIcon
                                    Image(
                                        painter = painterResource(id = it.icon),
                                        contentDescription = null,
                                        colorFilter = ColorFilter.tint(tint),
                                    )
                                }
                            }

                            else -> Unit
                        }
                    }
                }
            },
            dismissContent = {
                content(dismissState)
            },
            directions = directions
        )
    }
}
