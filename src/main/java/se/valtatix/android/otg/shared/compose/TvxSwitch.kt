package se.valtatix.android.otg.shared.compose

import androidx.compose.runtime.Composable

/**
 * Empty slot content that draws nothing.
 */
private val tvxSwitchContent: @Composable (() -> Unit) = {}
