/*
 * Picks one ticket from the list by its position and passes it to OmniSwipeRow, along with the
 * swipe callback, the view model, the navigation controller and the list's current alpha.
 */
package se.valtatix.android.otg.features.omni

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import se.valtatix.android.otg.features.omni.main.OmniMainViewModel
import se.valtatix.android.otg.features.omni.main.OmniTicketListData

@Composable
internal fun LazyItemScope.OmniTicketItem(
  index: Int,
  items: List<OmniTicketListData>,
  navHostController: NavHostController,
  viewModel: OmniMainViewModel,
  next: (OmniTicketListData?) -> Unit,
  listAlpha: State<Float>
) {
  // index must lie within the bounds of items, or this lookup throws IndexOutOfBoundsException.
  val data = items[index]
  OmniSwipeRow(
    swipeActionCallback = next,
    data = data,
    modifier = Modifier,
    viewModel = viewModel,
    alpha = listAlpha.value,
    index = index,
    navHostController = navHostController
  )
}
