/*
 * Shows a modal bottom sheet of extra history actions and a confirmation dialog for deleting all
 * voice messages. Both are driven by boolean flags on the HistoryViewModel. The sheet offers voice
 * message settings and, when voice mails exist, a delete-all row that raises the dialog flag.
 * Confirming removes all voice messages for the logged-in key, closes the dialog and hides the
 * sheet.
 */
package se.valtatix.android.otg.features.history

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.voicemessages.VMSettingsFragment
import se.valtatix.android.otg.shared.compose.TvxAlertDialog
import se.valtatix.android.otg.shared.compose.TvxAlertDialogProperties
import se.valtatix.android.otg.shared.compose.TvxBottomSheet
import se.valtatix.android.otg.shared.compose.TvxBottomSheetProperties
import se.valtatix.android.otg.shared.ktextensions.localized

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryMoreBottomSheet(
    viewModel: HistoryViewModel,
) {
    // With skipPartiallyExpanded set to false, the sheet can rest half-open before it expands
    // fully.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val scope = rememberCoroutineScope()

    // Animates the sheet away, then marks it as closed in the view model
    val hideSheet = {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            viewModel.moreBottomSheetVisible = false
        }
    }

    if (viewModel.moreBottomSheetVisible) {
        TvxBottomSheet(
            sheetState = sheetState,
            onDismissRequest = { hideSheet() },
            null,
        ) {

            TvxBottomSheetProperties.row(title = R.string.vm_settings.localized, icon = R.drawable.ic_settings_white_24dp) {
                // Navigation and hiding happen only when both the application instance and its
                // main activity reference are non-null; otherwise the tap does nothing.
                ValtatixApplication.instance?.mainActivityRef?.let {
                    it.navigationController.push(it, VMSettingsFragment.newInstance())
                    hideSheet()
                }
            }

            // Leaving out this row when the list is empty means the dialog can only be reached
            // when there is something to delete.
            if (viewModel.voiceMails.value.isNotEmpty()) {
                TvxBottomSheetProperties.row(
                    title = R.string.delete_all_voicemessages.localized,
                    icon = R.drawable.ic_baseline_delete_24,
                    onClick = {
                        viewModel.showConfirmDeleteAllVoiceMessages = true
                    })
            }
        }
    }

    // This check is separate from the sheet flag, so the dialog stays up even if the sheet is
    // dismissed meanwhile.
    if (viewModel.showConfirmDeleteAllVoiceMessages) {
        val dismiss = {
            viewModel.showConfirmDeleteAllVoiceMessages = false
        }
        // Dismissing without confirming clears only the dialog flag and leaves the sheet open.
        TvxAlertDialog(
            title = R.string.delete_all_voicemessages.localized,
            properties = TvxAlertDialogProperties.confirm(
                text = R.string.yes.localized,
                clickHandler = {
                    viewModel.removeAllVoiceMessages(ValtatixApplication.loggedInKey!!)
                    dismiss()
                    hideSheet()
                }
            ),
            text = R.string.msg_dialog_confirm_delete_all_voice_messages.localized,
            onDismissRequest = dismiss,
        )
    }
}
