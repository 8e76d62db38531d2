/*
 * Calls onLoadMore when a lazy list nears its end and more can load; a derived state tracks the
 * condition, and an effect fires the callback only when it turns true.
 */
package se.valtatix.android.otg.features.queue.main

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun InfiniteListHandler(
    listState: LazyListState,
    canLoadMore: Boolean,
    buffer: Int = 9,
    onLoadMore: () -> Unit
) {
    val loadMore = remember {
        derivedStateOf {
            val totalItemsNumber = listState.layoutInfo.totalItemsCount
            val lastVisibleItemIndex = (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1
            // With 30 items and buffer 9, last visible index 21 gives 22 > 21, so loading starts.
            canLoadMore && lastVisibleItemIndex > totalItemsNumber - buffer
        }
    }
    LaunchedEffect(loadMore) {
        snapshotFlow { loadMore.value }
            .distinctUntilChanged()
            .collect {
                if (it) {
                    onLoadMore()
                }
            }
    }
}
