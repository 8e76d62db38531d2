/*
 * Builds the route to a ticket's screen and draws one row of the tickets list. The row's content
 * is wrapped in SwipeActions, whose end action passes this row's data to the caller's callback,
 * while a plain tap navigates to ticketRoute for the same key. The content shows the subject, the
 * combined status text and a short date, faded by the alpha the list passes in.
 */
package se.valtatix.android.otg.features.omni

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.omni.main.OmniMainViewModel
import se.valtatix.android.otg.features.omni.main.OmniTicketListData
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.compose.swipe.SwipeActions
import se.valtatix.android.otg.shared.compose.swipe.SwipeActionsConfig
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Regular

/** The route of a ticket's screen (its timeline). */
fun ticketRoute(data: OmniTicketListData): String = "${AppDestination.TicketsList.route}/${data.key.key}"

/**
 * A ticket's row: its subject, status and when it came; a tap opens the ticket, a swipe to the
 * start hands the ticket to swipeActionCallback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OmniSwipeRow(
    swipeActionCallback: (OmniTicketListData?) -> Unit,
    data: OmniTicketListData,
    modifier: Modifier,
    viewModel: OmniMainViewModel,
    alpha: Float,
    index: Int,
    navHostController: NavHostController
) {
    // The context is read during composition because both the status text and the date helper need
    // one to build their strings.
    val context = LocalContext.current
    // onDismiss always passes this row's data, never null, even though the callback type allows
    // null.
    SwipeActions(
        modifier = modifier,
        endActionsConfig = SwipeActionsConfig(
            threshold = 0.4f,
            icon = R.drawable.ic_open_ticket,
            iconTint = MaterialTheme.colorScheme.appIcon,
            stayDismissed = false,
            onDismiss = { swipeActionCallback(data) }
        )
    ) {
        // background comes before alpha in the chain, so the background stays opaque and only the
        // texts fade; clickable comes after, so a tap anywhere on the row opens the ticket.
        Column(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.appBackground)
                .alpha(alpha)
                .clickable { navHostController.navigate(ticketRoute(data)) }
        ) {
            // The first row has no divider, so dividers sit only between rows: index 0 has none,
            // index 1 has one above it.
            if (index > 0) TvxDivider()
            Column(Modifier.padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small)) {
                Text(data.subject, style = MaterialTheme.typography.h3Bold, color = MaterialTheme.colorScheme.appDarkGrey)
                // The status was worked out when the row data was built, so this text does not
                // follow later assignee changes until the list is rebuilt.
                Text(data.status.combinedStatusText(context), style = MaterialTheme.typography.subtitle2Regular, color = MaterialTheme.colorScheme.appDarkGrey)
                // The date line is left out whenever the helper returns null; created is itself
                // nullable.
                DateFormatHelper.getTimeForTodayAndShortDateForThisWeek(context, data.created)?.let {
                    Text(it, style = MaterialTheme.typography.subtitle2Regular, color = MaterialTheme.colorScheme.appMidGrey)
                }
            }
        }
    }
}
