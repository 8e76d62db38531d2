/*
 * Composes a ticket's screen from three view models created on first use:
 * OmniTicketDetailsViewModel for the subject, status and assigning, OmniTicketViewModel for the
 * timeline grouped by day, and ExtensionPickerViewModel for choosing an assignee. The assign
 * button only sets the details model's displayAssignSheet flag. The bottom sheet reads that flag,
 * clears it after hiding, and passes the chosen colleague to details.assign. The top bar title
 * follows the ticket's subject.
 */
package se.valtatix.android.otg.features.omni.ticket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.omni.ticket.extensionpicker.ExtensionPickerData
import se.valtatix.android.otg.features.omni.ticket.extensionpicker.ExtensionPickerViewModel
import se.valtatix.android.otg.features.omni.ticket.sheets.ExtensionPickerBottomSheet
import se.valtatix.android.otg.features.omni.ticketdetails.OmniTicketDetailsViewModel
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Regular
import se.valtatix.api.internal.entity.OmniTicketEntityKey

/** A ticket (opened from the tickets list): its status with the way to assign it to a colleague, and its timeline by day. */
@Composable
fun OmniTicketScreen(ticketKey: String, appBarViewModel: TvxTopAppBarViewModel) {
    // The key is rebuilt from the route string on each composition, but only the factories below
    // read it.
    val key = OmniTicketEntityKey(ticketKey)
    // Each viewModel { } factory runs only when no model of that class is stored for the current
    // owner; after that the stored model is returned and the key is not read again.
    val details = viewModel { OmniTicketDetailsViewModel(log(OmniTicketDetailsViewModel::class.java), key) }
    val timeline = viewModel { OmniTicketViewModel(log(OmniTicketViewModel::class.java), key) }
    // createSavedStateHandle works inside the initializer because that lambda runs with the
    // creation extras. The default ExtensionPickerData sets no list of valid keys, excludes no
    // members and preselects nothing.
    val picker = viewModel { ExtensionPickerViewModel(log(ExtensionPickerViewModel::class.java), ExtensionPickerData(), createSavedStateHandle()) }
    val subject = details.ticket.value?.subject
    // Keyed on subject, so the title is set again once the ticket arrives; until then subject is
    // null, and so is the title.
    LaunchedEffect(subject) { appBarViewModel.title.value = subject }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.appBackground)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = MaterialTheme.spacing.medium), verticalAlignment = Alignment.CenterVertically) {
            // Until the details load, the status is null and an empty text stands in; weight(1f)
            // keeps the assign button at the row's end either way.
            Text(
                details.status?.combinedStatusText(LocalContext.current) ?: AnnotatedString(""),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.subtitle2Regular,
                color = MaterialTheme.colorScheme.appDarkGrey
            )
            // The button only raises the flag; the sheet below does the picking.
            TextButton(onClick = { details.displayAssignSheet.value = true }) {
                Text(R.string.omni_ticket_assign.localized, color = MaterialTheme.colorScheme.appBrand)
            }
        }
        // The events map comes from groupBy, which keeps the order in which keys first appear, so
        // the days come oldest first, as the events were sorted.
        LazyColumn(Modifier.weight(1f)) {
            // Each day contributes a header keyed by its title, followed by its events, which have
            // no keys and are identified by position.
            timeline.events.value.entries.forEach { entry ->
                item(key = entry.key.title) { OmniTicketScreenListDateHeader(entry).invoke(this) }
                items(entry.value.size) { index -> OmniTicketScreenListEventItem(entry.value).invoke(this, index) }
            }
        }
    }

    // displaySheet follows the flag, and afterHide resets it, so the button can open the sheet
    // again after it is dismissed.
    ExtensionPickerBottomSheet(
        viewModel = picker,
        displaySheet = details.displayAssignSheet.value,
        titleResId = R.string.omni_ticket_assign_to,
        afterHide = { details.displayAssignSheet.value = false },
        onItemSelected = { details.assign(it) }
    )
}
