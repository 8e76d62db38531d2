/*
 * Draws a row of outlined buttons that join into one segmented selector, and holds the selected
 * index in state remembered by this composable. For each item it picks a modifier, a shape, a
 * border and colours from two facts: whether the item is first, last or in between, and whether it
 * is selected. A click stores the new index before passing it to onItemSelection. The default
 * index is read only when the state is first remembered, so later values of
 * defaultSelectedItemIndex do not move the selection.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appWhite
import se.valtatix.android.otg.theme.h3Regular

@Composable
fun SegmentedControl(
    items: List<String>,
    defaultSelectedItemIndex: Int = 0,
    useFixedWidth: Boolean = false,
    itemWidth: Dp = 120.dp,
    cornerRadius: Dp = 25.dp,
    color: Color = MaterialTheme.colorScheme.appIcon,
    branded: Boolean = true,
    onItemSelection: (Int) -> Unit,
) {
    // The state is remembered without keys, so if items shrinks, the old index can point past the
    // end and then no segment is shown as selected.
    val selectedIndex = remember { mutableIntStateOf(defaultSelectedItemIndex) }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each segment moves left by its index in dp. For example, index 2 moves 2 dp, which is 1
        // dp more than index 1, so each 1 dp border lies over its left neighbour's border.
        items.forEachIndexed { index, item ->
            val itemModifier = if (index == 0) {
                // With useFixedWidth every segment is exactly itemWidth wide. Otherwise only
                // wrapContentSize applies and each button takes the width of its text.
                Modifier
                    .then(
                        if (useFixedWidth) Modifier.width(itemWidth) else Modifier
                            .wrapContentSize()
                    )
                    .offset(x = (0).dp, y = (0).dp)
                    .zIndex(if (selectedIndex.intValue == index) 1f else 0f)
                    .defaultMinSize(
                        minWidth = 1.dp,
                        minHeight = 1.dp
                    )
            } else {
                // Shift following segments left so adjacent borders overlap; the selected one is drawn on top
                Modifier
                    .then(
                        if (useFixedWidth) Modifier.width(itemWidth) else Modifier
                            .wrapContentSize()
                    )
                    .offset(x = (-index).dp, y = (0).dp)
                    .zIndex(if (selectedIndex.intValue == index) 1f else 0f)
                    .defaultMinSize(
                        minWidth = 1.dp,
                        minHeight = 1.dp
                    )

            }
            // Index 0 is checked first, so a list with one item gets only its start corners
            // rounded.
            val shape = when (index) {
                0 -> RoundedCornerShape(
                    topStart = cornerRadius,
                    bottomStart = cornerRadius
                )

                // In a list of two items, index 1 matches here and gets the rounded end corners.
                items.size - 1 -> RoundedCornerShape(
                    topEnd = cornerRadius,
                    bottomEnd = cornerRadius
                )

                // Middle segments are square, so the segments join.
                else -> RoundedCornerShape(0.dp)
            }
            // The selected border uses the full colour and, through zIndex 1, is drawn over the
            // neighbours' overlapping edges. Unselected borders are faded to 75% alpha.
            val border = BorderStroke(
                width = 1.dp,
                color = if (selectedIndex.intValue == index) color else color.copy(alpha = 0.75f)
            )
            val colors = if (selectedIndex.intValue == index) {
                ButtonDefaults.outlinedButtonColors(
                    containerColor = color
                )
            } else {
                ButtonDefaults.outlinedButtonColors(
                    containerColor = Color.Transparent
                )
            }
            // The callback fires on every click, including a click on the segment that is already
            // selected, and it always gets the index just stored.
            OutlinedButton(
                onClick = {
                    selectedIndex.intValue = index
                    onItemSelection(selectedIndex.intValue)
                },
                modifier = itemModifier,
                shape = shape,
                colors = colors,
                border = border
            ) {
                // White text sits on the filled selected segment. Unselected segments are
                // transparent, so their text uses the accent colour.
                Text(
                    text = item,
                    color = if (selectedIndex.intValue == index) MaterialTheme.colorScheme.appWhite else color,
                    style = MaterialTheme.typography.h3Regular
                )
            }
        }
    }
}
