/*
 * Fades a loading indicator in and out while the view model reports that more tickets are being
 * fetched. After the first fetch has completed, it also attaches the scroll handler that calls
 * fetchMore.
 */
package se.valtatix.android.otg.features.omni

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme

import se.valtatix.android.otg.features.history.LoadingRecords
import se.valtatix.android.otg.features.omni.main.OmniMainViewModel
import se.valtatix.android.otg.features.queue.main.InfiniteListHandler
import se.valtatix.android.otg.theme.appBackgroundSettings

@Composable
internal fun TicketsFetchingItem(scope: ColumnScope, viewModel: OmniMainViewModel, state: LazyListState) {
  // Called on the caller's ColumnScope, so the indicator animates as a child of that Column.
  scope.AnimatedVisibility(
    visible = viewModel.isFetchingMore.value,
    enter = fadeIn(),
    exit = fadeOut()
  ) {
    LoadingRecords(
      color = MaterialTheme.colorScheme.appBackgroundSettings
    )
  }
  // The scroll handler is only composed once hasFetchedData is true, so fetchMore is never
  // requested before any data exists.
  if (viewModel.hasFetchedData.value) {
    // Loads the next page once the list is scrolled near its end
    InfiniteListHandler(state, true, onLoadMore = { viewModel.fetchMore() })
  }
}
