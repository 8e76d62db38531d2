package se.valtatix.android.otg.features.omni.ticket.sheets

import androidx.compose.runtime.Composable
import se.valtatix.android.otg.features.omni.ticket.extensionpicker.ExtensionPickerList
import se.valtatix.android.otg.features.omni.ticket.extensionpicker.ExtensionPickerViewModel

/** The colleague picker where several are picked: a tap picks a colleague or unpicks it, and picked ones are marked. */
@Composable
fun MultipleExtensionsPickerScreen(viewModel: ExtensionPickerViewModel) =
    ExtensionPickerList(viewModel, onItemClick = viewModel::addOrRemoveSelection, showSelection = true)
