/*
 * Supplies the AnimatedContent transform for a Boolean-keyed inline icon; the result does not
 * depend on the scope, so both directions animate alike.
 */
package se.valtatix.android.otg.features.queue.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

/**
 * Crossfades the inline icon slot: 250 ms fade-in together with a 350 ms fade-out.
 */
internal object MarkAsHandledInlineIconTransition : (AnimatedContentTransitionScope<Boolean>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform =
        fadeIn(tween(250)) togetherWith fadeOut(tween(350))
}
