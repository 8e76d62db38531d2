package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * One line of text at most maxWidthInPx wide: the font shrinks in 10 % steps, down to 10 sp,
 * until the text fits; what still does not fit ends in an ellipsis.
 */
@Composable
fun TextAutoSizeCharLengthBy(maxWidthInPx: Int, text: String, style: TextStyle, modifier: Modifier = Modifier) {
    val measurer = rememberTextMeasurer()
    val fitted = remember(maxWidthInPx, text, style) {
        var fitting = style
        while (fitting.fontSize.isSp && fitting.fontSize.value * 0.9f >= 10f &&
            measurer.measure(text, fitting, maxLines = 1, softWrap = false).size.width > maxWidthInPx
        ) {
            fitting = fitting.copy(fontSize = (fitting.fontSize.value * 0.9f).sp)
        }
        fitting
    }
    val maxWidth = with(LocalDensity.current) { maxWidthInPx.toDp() }
    Text(text, modifier.widthIn(max = maxWidth), style = fitted, maxLines = 1, overflow = TextOverflow.Ellipsis)
}
