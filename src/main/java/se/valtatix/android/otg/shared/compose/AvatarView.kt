package se.valtatix.android.otg.shared.compose

import androidx.compose.runtime.Composable
import com.skydoves.landscapist.animation.crossfade.CrossfadePlugin
import com.skydoves.landscapist.components.ImagePluginComponent

/**
 * Fades loaded images in over 150 ms.
 */
private val coilImagePlugins: @Composable (ImagePluginComponent.() -> Unit) = {
    +CrossfadePlugin(duration = 150)
}
