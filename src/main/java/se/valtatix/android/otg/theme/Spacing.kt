/*
 * Holds the app's spacing and size scales as classes with default values. One shared instance of
 * each is exposed through MaterialTheme, so screens read MaterialTheme.spacing or
 * MaterialTheme.size instead of literal dp values.
 */
package se.valtatix.android.otg.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The app's spacings. */
class Spacing(
    val micro: Dp = 2.dp,
    val tiny: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp,
    val big: Dp = 32.dp,
    val cardPaddingHorizontal: Dp = 16.dp,
    val cardPaddingTop: Dp = 12.dp,
    val cardsVerticalSpacing: Dp = 16.dp,
    val innerHorizontalPadding: Dp = 12.dp,
    val innerVerticalPadding: Dp = 8.dp,
    val standardScreenPadding: Dp = 16.dp
)

/** The app's sizes of icons and avatars. */
class Size(
    val micro: Dp = 12.dp,
    val small: Dp = 16.dp,
    val medium: Dp = 24.dp,
    val large: Dp = 32.dp,
    val xLarge: Dp = 40.dp,
    val xxLarge: Dp = 56.dp
)

/**
 * Built once at file level, so every read of the getters below returns the same object with the
 * defaults.
 */
private val appSpacing = Spacing()
private val appSize = Size()

val MaterialTheme.spacing: Spacing get() = appSpacing
val MaterialTheme.size: Size get() = appSize
