/*
 * Draws the colleague picker: a search field, a notice for an empty result, and the colleagues
 * grouped under department headings, all taken from the extensions flow of
 * ExtensionPickerViewModel. ExtensionPickerScreen is the entry point with selection marks turned
 * off. ExtensionPickerList adds optional custom content at the top, a swipe action on each row
 * when onSwipeLeft is given, and a check mark on picked rows when showSelection is set.
 * ColleagueRow draws one colleague, with avatar and name, and reports taps upward.
 */
package se.valtatix.android.otg.features.omni.ticket.extensionpicker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.compose.AvatarView
import se.valtatix.android.otg.shared.compose.AvatarViewModel
import se.valtatix.android.otg.shared.compose.AvatarViewSize
import se.valtatix.android.otg.shared.compose.swipe.SwipeActions
import se.valtatix.android.otg.shared.compose.swipe.SwipeActionsConfig
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.view.DisplaySearch
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.h3Regular
import se.valtatix.android.otg.theme.spacing
import se.valtatix.api.internal.dto.ExtensionDTO

/** The colleague picker: the search, then the colleagues by department; tapping one picks it. */
@Composable
fun ExtensionPickerScreen(
    viewModel: ExtensionPickerViewModel,
    onItemSelected: (ExtensionDTO) -> Unit,
    onSwipeLeft: ((ExtensionPickerListData) -> Unit)? = null,
    customContent: (@Composable LazyItemScope.() -> Unit)? = null,
) = ExtensionPickerList(viewModel, onItemSelected, onSwipeLeft, customContent)

/** The picker's list; a picked row shows a mark when showSelection. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExtensionPickerList(
    viewModel: ExtensionPickerViewModel,
    onItemClick: (ExtensionPickerListData) -> Unit,
    onSwipeLeft: ((ExtensionPickerListData) -> Unit)? = null,
    customContent: (@Composable LazyItemScope.() -> Unit)? = null,
    showSelection: Boolean = false
) {
    // collectAsState recomposes the list whenever the view model emits new groups, each a
    // department name with its colleagues.
    val groups by viewModel.extensions.collectAsState()
    Column {
        DisplaySearch(viewModel)
        // An empty result alone is not enough: the notice also needs the view model's
        // showEmptyListView to be true.
        if (groups.isEmpty() && viewModel.showEmptyListView) {
            Text(
                R.string.extension_picker_empty.localized,
                modifier = Modifier.padding(MaterialTheme.spacing.medium),
                style = MaterialTheme.typography.h3Regular,
                color = MaterialTheme.colorScheme.appMidGrey
            )
        }
        LazyColumn {
            // Custom content, when given, is the first item, above every department.
            customContent?.let { item(content = it) }
            groups.forEach { (department, colleagues) ->
                if (department.isNotEmpty()) {
                    // Headings are keyed by "department " plus the name, while colleague rows use
                    // their bare extension key; LazyColumn needs every key in it to be unique. A
                    // department named "" gets no heading, so its colleagues follow the previous
                    // group directly.
                    item(key = "department $department") {
                        Text(
                            department,
                            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
                            style = MaterialTheme.typography.h3Bold,
                            color = MaterialTheme.colorScheme.appDarkGrey
                        )
                    }
                }
                // Rows keyed by extension key keep their identity and swipe state when the groups
                // change, for instance while the search narrows them.
                items(colleagues, key = { it.key.key }) { colleague ->
                    if (onSwipeLeft != null) {
                        // The row is wrapped only when onSwipeLeft is given, so a picker without
                        // it has no swipe at all. The positional arguments match the named ones of
                        // a ticket row: threshold 0.4f, the open-ticket icon, stayDismissed false.
                        // The tint here is red.
                        SwipeActions(
                            endActionsConfig = SwipeActionsConfig(0.4f, R.drawable.ic_open_ticket, MaterialTheme.colorScheme.appRed, false) { onSwipeLeft(colleague) }
                        ) { ColleagueRow(colleague, showSelection, onItemClick) }
                    } else {
                        ColleagueRow(colleague, showSelection, onItemClick)
                    }
                }
            }
        }
    }
}

@Composable
private fun ColleagueRow(colleague: ExtensionPickerListData, showSelection: Boolean, onItemClick: (ExtensionPickerListData) -> Unit) {
    // clickable comes before padding, so the whole padded row is the touch target, not only its
    // content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.appBackground)
            .clickable { onItemClick(colleague) }
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The colleague item is itself an ExtensionDTO, so it is passed as the user next to its
        // contact.
        AvatarView(model = AvatarViewModel.user(colleague.contact, colleague), size = AvatarViewSize.CHAT)
        Text(
            colleague.title,
            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.small).weight(1f),
            style = MaterialTheme.typography.h3Regular,
            color = MaterialTheme.colorScheme.appDarkGrey
        )
        // The mark needs both showSelection and the colleague's selected state; selected is a
        // MutableState read here, so toggling it recomposes only this row.
        if (showSelection && colleague.selected.value) {
            Image(
                painterResource(R.drawable.ic_check_24dp),
                R.string.extension_picker_selected.localized,
                Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appBrand)
            )
        }
    }
}
