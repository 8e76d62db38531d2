package se.valtatix.android.otg.features.queue.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel

// Last list item: shows a loading indicator while more records are fetched
// and requests the next page when the list is scrolled near its end.
internal class InfiniteLoadingItemContent(private val viewModel: QueueMainViewModel,
                                          private val listState: LazyListState
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The spinner is only shown while the view model reports that a fetch is in progress. Its
        // appearance and disappearance are animated.
        AnimatedVisibility(viewModel.isFetchingMore.value) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
        // No more pages are requested once canFetchMore is false. A new action instance is created
        // on each recomposition.
        InfiniteListHandler(
            listState,
            viewModel.canFetchMore.value,
            onLoadMore = FetchMoreRecordsAction(viewModel)
        )
    }
}
