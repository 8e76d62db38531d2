/*
 * Two shared shapes: a full circle and a rectangle with 8 dp rounded corners.
 */
package se.valtatix.android.otg.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

val circleShape: Shape = CircleShape
val roundedRectangleShape: Shape = RoundedCornerShape(8.dp)
