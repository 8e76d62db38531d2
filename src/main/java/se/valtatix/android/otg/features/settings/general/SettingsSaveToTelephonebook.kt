/*
 * A Compose settings screen where the user picks which telephone book entries are saved to the
 * device's phone book, and starts a sync for them. All state sits in a view model built from the
 * given data source: rows to show, the saved and current selections, counts per row, sync progress
 * and which dialog is open. Toggling a row only changes the current selection. The sync button or
 * the leave prompt calls onActivateSync, and progress broadcasts received during the screen's
 * lifetime are passed to onSyncUpdate. The back arrow installed in the shared top bar checks for
 * unsaved changes before popping the navigation stack.
 */
package se.valtatix.android.otg.features.settings.general

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.features.settings.general.picker.datasources.SettingsTelephoneBookGroupsDataSource
import se.valtatix.android.otg.features.settings.general.picker.datasources.SettingsTelephoneBookGroupsViewModel
import se.valtatix.android.otg.features.settings.general.picker.datasources.SettingsTelephoneBookGroupsViewModelFactory
import se.valtatix.android.otg.features.settings.general.picker.datasources.TelephoneBookSync
import se.valtatix.android.otg.shared.compose.TvxAlertDialog
import se.valtatix.android.otg.shared.compose.TvxAlertDialogProperties
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.compose.TvxCardProperties
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.compose.TvxOutlinedButton
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appOrnament
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.android.otg.theme.subtitle2Regular

/**
 * Renders the screen and installs its back action in the top bar. The caller supplies the data
 * source for rows, titles and footer, the shared top bar view model, and the controller used to
 * leave.
 */
@Composable
fun SettingsSaveToTelephonebook(dataSource: SettingsTelephoneBookGroupsDataSource, topBarViewModel: TvxTopAppBarViewModel, navController: NavController) {
    // The factory is only used when no instance exists yet in the current ViewModelStoreOwner.
    // Selections and dialog flags therefore survive recomposition, and the data source passed on
    // later calls does not replace the first one.
    val viewModel: SettingsTelephoneBookGroupsViewModel = viewModel(
        factory = SettingsTelephoneBookGroupsViewModelFactory(dataSource),
    )
    val context = LocalContext.current

    // Runs on every recomposition and replaces the top bar's left action. Both exit paths clear it
    // before popping, so this screen's handler does not stay on the previous screen.
    topBarViewModel.setLeftActions {
        // The two containsAll checks together test whether the selections hold the same items,
        // ignoring order. With saved {PERSONAL} and current {PERSONAL, SHARED}, the second check
        // fails, so they differ. The prompt appears only when they differ, the change is not
        // committed and no sync is running.
        IconButton(
            onClick = {
                if ((!viewModel.savedSelected.containsAll(viewModel.currentlySelected) || !viewModel.currentlySelected.containsAll(viewModel.savedSelected)) &&
                        !viewModel.changesCommitted && !viewModel.isInSync) {
                    // Opens the save dialog instead of leaving; that dialog's confirm and dismiss
                    // handlers do the navigation.
                    viewModel.saveAlertIsShown = true
                } else {
                    // Clears the left action so the shared top bar does not keep this screen's
                    // handler.
                    topBarViewModel.setLeftActions(null)
                    navController.popBackStack()
                }
            },
            modifier = Modifier.fillMaxHeight(),
        ) {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null,
            )
        }
    }

    // Keyed on context and action, so the receiver is re-registered if either changes and
    // unregistered when the screen leaves composition.
    DisposableEffect(context, TelephoneBookSync.ACTION_SYNC) {
        val intentFilter = IntentFilter(TelephoneBookSync.ACTION_SYNC)
        // Forwards sync progress broadcasts to the view model while the screen is shown
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The intent is passed on as received, including null; interpreting it is left to
                // the view model.
                viewModel.onSyncUpdate(intent)
            }
        }

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        // ContextCompat applies the flag in the way each Android version expects.
        ContextCompat.registerReceiver(context, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        onDispose {
            // Without this, the receiver would outlive the screen and keep calling into a view
            // model that may already be cleared.
            context.unregisterReceiver(broadcastReceiver)
        }
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.appBackgroundSettings)
        .padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal)
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // When the data source has no footer, tooltip is null and the card is drawn without one.
        val tooltip = dataSource.footer?.let { TvxCardProperties.footer(it) }

        Spacer(modifier = Modifier.padding(top = MaterialTheme.spacing.cardPaddingTop))

        TvxCard(footer = tooltip) {
            // Each row shows a title, an optional count and a checkbox. A divider follows each row
            // except the last.
            viewModel.rows.forEach { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !viewModel.isInSync) {
                            // Any toggle clears changesCommitted, so leaving afterwards can prompt
                            // again even if a save happened earlier. Like the box, the row is
                            // disabled while a sync runs.
                            viewModel.changesCommitted = false
                            // Membership decides the toggle: a row that is in currentlySelected is
                            // removed, otherwise it is added, so each tap flips the row once.
                            when (viewModel.currentlySelected.contains(item)) {
                                true -> viewModel.currentlySelected.remove(item)
                                else -> viewModel.currentlySelected.add(item)
                            }
                        }
                        .padding(horizontal = MaterialTheme.spacing.innerHorizontalPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = dataSource.title(item),
                        style = MaterialTheme.typography.subtitle1Regular,
                        color = MaterialTheme.colorScheme.appDarkGrey,
                        modifier = Modifier
                            .padding(vertical = MaterialTheme.spacing.medium)
                            .padding(end = MaterialTheme.spacing.tiny),
                    )
                    Text(
                        text = when (item) {
                            // Counts appear in parentheses only when greater than zero. For
                            // example, 12 shows "(12)", while 0 shows nothing. The when has no
                            // else branch, so as an expression it compiles only if these three
                            // values cover every possible item.
                            UserSettings.SaveToTelephoneBook.BOUND -> if (viewModel.nbrExtension > 0) "(${viewModel.nbrExtension})" else ""
                            UserSettings.SaveToTelephoneBook.PERSONAL -> if (viewModel.nbrPersonal > 0) "(${viewModel.nbrPersonal})" else ""
                            UserSettings.SaveToTelephoneBook.SHARED -> if (viewModel.nbrShared > 0) "(${viewModel.nbrShared})" else ""
                        },
                        style = MaterialTheme.typography.subtitle2Regular
                            .copy(color = MaterialTheme.colorScheme.appMidGrey),
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = MaterialTheme.spacing.small)
                    )
                    // The checkbox repeats the row's toggle. It ignores the value passed to
                    // onCheckedChange and flips membership instead, so row and box stay in step.
                    Checkbox(
                        modifier = Modifier
                            .padding(end = MaterialTheme.spacing.small),
                        checked = viewModel.currentlySelected.contains(item),
                        enabled = !viewModel.isInSync,
                        onCheckedChange = {
                            viewModel.changesCommitted = false
                            when (viewModel.currentlySelected.contains(item)) {
                                true -> viewModel.currentlySelected.remove(item)
                                else -> viewModel.currentlySelected.add(item)
                            }
                        },
                        colors = CheckboxDefaults.colors(
                            checkedColor = MaterialTheme.colorScheme.appBrand,
                            uncheckedColor = MaterialTheme.colorScheme.appBrand,
                            disabledCheckedColor = MaterialTheme.colorScheme.appOrnament,
                            disabledUncheckedColor = MaterialTheme.colorScheme.appOrnament,
                        ),
                    )
                }
                // Compares by equality with the last row, so the final row gets no divider below
                // it.
                if (item != viewModel.rows.last()) {
                    TvxDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = MaterialTheme.spacing.innerHorizontalPadding
                            )
                    )
                }
            }
        }

        // While a sync runs, the title adds syncInfo after the running text, and the button is
        // disabled and shows its loading state, so a second sync cannot be started.
        TvxOutlinedButton(
            title = if (viewModel.isInSync)
                    R.string.sync_button_value_sync_running.localized + " " + viewModel.syncInfo
                    else R.string.sync_button_value.localized,
            onClick = {
                when (viewModel.isPeriodicSyncSetup || viewModel.currentlySelected.isEmpty()) {
                    // A sync starts at once when periodic sync is already set up or nothing is
                    // selected. Otherwise, for example with no periodic sync and PERSONAL
                    // selected, the avatar dialog opens first and starts the sync on confirm.
                    true -> viewModel.onActivateSync()
                    else -> viewModel.avatarAlertIsShown = true
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.innerVerticalPadding),
            enabled = !viewModel.isInSync,
            loading = viewModel.isInSync,
        )

        Spacer(modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium))
    }

    // Confirming starts the sync and then closes the dialog. Dismissing only closes it, so no sync
    // starts.
    if (viewModel.avatarAlertIsShown) {
        TvxAlertDialog(
            title = R.string.sync_button_value.localized,
            properties = TvxAlertDialogProperties.confirm(
                R.string.yes.localized,
                true,
                clickHandler = {
                    viewModel.onActivateSync()
                    viewModel.avatarAlertIsShown = false
                }
            ),
            button2Property = null,
            content = {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = R.string.sync_avatar_alert_message_1.localized,
                        style = MaterialTheme.typography.subtitle1Regular
                            .copy(color = MaterialTheme.colorScheme.appDarkGrey),
                    )
                    // Writes the checkbox state straight back to avatarsAreSaved; the dialog has
                    // no other state of its own.
                    Checkbox(
                        checked = viewModel.avatarsAreSaved,
                        enabled = true,
                        onCheckedChange = {
                            viewModel.avatarsAreSaved = it
                        }
                    )
                }
                Text(
                    text = R.string.sync_avatar_alert_message_2.localized,
                    style = MaterialTheme.typography.subtitle2Regular
                        .copy(color = MaterialTheme.colorScheme.appMidGrey),
                )
            },
            onDismissRequest = { viewModel.avatarAlertIsShown = false }
        )
    }

    // Both outcomes leave the screen. Confirm closes the dialog, starts a sync, clears the back
    // action and pops. Dismiss does the same without starting a sync, so unsaved selections are
    // dropped.
    if (viewModel.saveAlertIsShown) {
        TvxAlertDialog(
            title = R.string.sync_save_alert_title.localized,
            properties = TvxAlertDialogProperties.confirm(
                R.string.yes.localized,
                true,
                clickHandler = {
                    viewModel.saveAlertIsShown = false
                    viewModel.onActivateSync()
                    topBarViewModel.setLeftActions(null)
                    navController.popBackStack()
                }
            ),
            button2Property = null,
            content = {
                Text(
                    text = R.string.sync_save_alert_message.localized,
                    style = MaterialTheme.typography.subtitle1Regular
                        .copy(color = MaterialTheme.colorScheme.appDarkGrey),
                )
                if (!viewModel.isPeriodicSyncSetup && viewModel.currentlySelected.isNotEmpty()) {
                    // The avatar choice appears under the same condition that makes the sync
                    // button open the avatar dialog. It is needed here because confirming this
                    // dialog calls onActivateSync directly, without going through the avatar
                    // dialog.
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = R.string.sync_avatar_alert_message_1.localized,
                            style = MaterialTheme.typography.subtitle1Regular
                                .copy(color = MaterialTheme.colorScheme.appDarkGrey),
                        )
                        Checkbox(
                            checked = viewModel.avatarsAreSaved,
                            enabled = true,
                            onCheckedChange = {
                                viewModel.avatarsAreSaved = it
                            }
                        )
                    }
                    // The explanatory line is shown only together with the avatar checkbox it
                    // belongs to.
                    Text(
                        text = R.string.sync_avatar_alert_message_2.localized,
                        style = MaterialTheme.typography.subtitle2Regular
                            .copy(color = MaterialTheme.colorScheme.appMidGrey),
                    )
                }
            },
            onDismissRequest = {
                viewModel.saveAlertIsShown = false
                topBarViewModel.setLeftActions(null)
                navController.popBackStack()
            }
        )
    }
}
