/*
 * Draws the tickets screen as one column: filter tabs, a notice when the chosen filter has
 * nothing, the ticket rows, and a fetching item at the bottom. All of its state comes from a
 * single OmniMainViewModel. A tab tap calls selectFilter, and a row's tap or swipe navigates to
 * ticketRoute for that ticket. The top bar title is set once, when the screen enters composition.
 */
package se.valtatix.android.otg.features.omni

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.omni.main.OmniMainFilter
import se.valtatix.android.otg.features.omni.main.OmniMainViewModel
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h3Regular
import se.valtatix.android.otg.theme.spacing

/** The tickets list (the TicketsList route): a tab for each filter, the filter's tickets, newest first, loaded a page at a time. */
@Composable
fun OmniMainScreen(navHostController: NavHostController, appBarViewModel: TvxTopAppBarViewModel) {
    // The factory lambda runs only when no OmniMainViewModel is stored for the current owner, so
    // the list, page and filter survive recomposition.
    val viewModel: OmniMainViewModel = viewModel { OmniMainViewModel(log(OmniMainViewModel::class.java)) }
    // Keyed on Unit, so the title is set once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { appBarViewModel.title.value = R.string.omni_tickets_title.localized }
    val listState = rememberLazyListState()
    // Rows are drawn at half opacity until a page has come back, then animate to full;
    // selectFilter sets hasFetchedData to false, so switching tabs dims the cached rows again.
    val listAlpha = animateFloatAsState(if (viewModel.hasFetchedData.value) 1f else 0.5f, label = "tickets alpha")
    val tickets = viewModel.tickets.value
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.appBackground)) {
        Row(Modifier.fillMaxWidth().padding(MaterialTheme.spacing.small), horizontalArrangement = Arrangement.SpaceEvenly) {
            OmniMainFilter.values().forEach { filter ->
                Column(Modifier.clickable { viewModel.selectFilter(filter) }.padding(MaterialTheme.spacing.small)) {
                    FilterItemText(filter, viewModel.filter)
                }
            }
        }
        // Both checks are needed: before the first page arrives an empty list only means nothing
        // is loaded yet, so the notice waits until a fetch has actually returned no tickets.
        if (tickets.isEmpty() && viewModel.hasFetchedData.value) {
            Text(
                R.string.omni_no_tickets.localized,
                modifier = Modifier.padding(MaterialTheme.spacing.medium),
                style = MaterialTheme.typography.h3Regular,
                color = MaterialTheme.colorScheme.appMidGrey
            )
        }
        // weight(1f) gives the list whatever height the tabs and the notice leave, so the fetching
        // item below it stays on screen.
        LazyColumn(state = listState, modifier = Modifier.weight(1f)) {
            // Rows are keyed by ticket key, so they keep their identity when pages are appended;
            // LazyColumn requires every key in it to be unique.
            items(tickets.size, key = { tickets[it].key.key }) { index ->
                OmniTicketItem(index, tickets, navHostController, viewModel, { it?.let { navHostController.navigate(ticketRoute(it)) } }, listAlpha)
            }
        }
        TicketsFetchingItem(this, viewModel, listState)
    }
}
