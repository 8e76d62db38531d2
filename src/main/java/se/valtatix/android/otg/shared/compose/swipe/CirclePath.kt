package se.valtatix.android.otg.shared.compose.swipe

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.hypot

/**
 * A circle around the middle of the start edge (or the end edge), whose radius grows with
 * progress; at 1 it covers the whole box.
 */
class CirclePath(private val progress: Float, private val start: Boolean) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val left = start == (layoutDirection == LayoutDirection.Ltr)
        val center = Offset(if (left) 0f else size.width, size.height / 2)
        val radius = hypot(size.width, size.height / 2) * progress
        return Outline.Generic(Path().apply { addOval(Rect(center, radius)) })
    }
}
