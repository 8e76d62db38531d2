package se.valtatix.android.otg.features.queue.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.tween

/**
 * Crossfades the inline icon slot: 250 ms fade-in together with a 350 ms fade-out.
 */
internal object MarkAsHandledInlineIconTransition : (AnimatedContentScope<Boolean>) -> ContentTransform {
    /**
     * The outgoing icon keeps fading for 100 ms after the incoming one is fully shown. The scope
     * argument is ignored.
     */
    override fun invoke(scope: AnimatedContentScope<Boolean>): ContentTransform =
        fadeIn(tween(250)) with fadeOut(tween(350))
}
