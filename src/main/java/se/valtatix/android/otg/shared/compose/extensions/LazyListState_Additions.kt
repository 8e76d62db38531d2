/*
 * Reports the direction a lazy list is moving by comparing its first visible item index and scroll
 * offset with the values seen on the previous read. Each function keeps that previous position in
 * remembered state keyed to the list state. A derived state computes the answer and then
 * overwrites the stored position, so each result compares two consecutive observations.
 */
package se.valtatix.android.otg.shared.compose.extensions

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun LazyListState.isScrollingUp(): Boolean {
    var previousIndex by remember(this) { mutableIntStateOf(firstVisibleItemIndex) }
    var previousScrollOffset by remember(this) { mutableIntStateOf(firstVisibleItemScrollOffset) }

    return remember(this) {
        derivedStateOf {
            // A change of first visible item decides alone: going from item 5 to item 3 means up.
            // Within the same item, an equal offset also counts as up, so a list at rest reports
            // true.
            val isScrollingUp = if (previousIndex != firstVisibleItemIndex) {
                previousIndex > firstVisibleItemIndex
            } else {
                previousScrollOffset >= firstVisibleItemScrollOffset
            }
            previousIndex = firstVisibleItemIndex
            previousScrollOffset = firstVisibleItemScrollOffset

            return@derivedStateOf isScrollingUp
        }
    }.value
}

@Composable
fun LazyListState.isScrollingDown(): Boolean {
    var index by remember(this) { mutableIntStateOf(firstVisibleItemIndex) }
    var offset by remember(this) { mutableIntStateOf(firstVisibleItemScrollOffset) }

    return remember(this) {
        derivedStateOf {
            // As in isScrollingUp: a change of first visible item decides alone, else the offset
            // within the item, compared with the position seen last time.
            val isScrollingDown = if (index != firstVisibleItemIndex) {
                // Within the same item, only a strictly larger offset counts as down. A list at
                // rest therefore reports false here, while isScrollingUp reports true for it.
                index < firstVisibleItemIndex
            } else {
                (firstVisibleItemScrollOffset - offset) > 0
            }
            index = firstVisibleItemIndex
            offset = firstVisibleItemScrollOffset

            return@derivedStateOf isScrollingDown
        }
    }.value
}
