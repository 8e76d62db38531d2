/*
 * Provides helpers for building alert dialog content: a confirm-button description and a labelled
 * text input. The confirm function only forwards its arguments into a TvxAlertDialogConfirm. Input
 * keeps its own TextFieldValue state, seeded once from the caller's string with a chosen cursor
 * position. It reports each edit back as plain text, and on first composition it focuses the field
 * and asks for the soft keyboard.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import se.valtatix.android.otg.features.settings.voicemessages.waitingsound.CursorSelectionBehaviour
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appOrnament

object TvxAlertDialogProperties {
    @Composable
    fun confirm(
        text: String,
        clearText: Boolean = true,
        greyed: Boolean = false,
        loading: Boolean = false,
        clickHandler: () -> Unit
    ): TvxAlertDialogConfirm {
        // Arguments are passed through unchanged, so the defaults shown above (clearText true,
        // greyed and loading false) are what the dialog gets when callers omit them.
        return TvxAlertDialogConfirm(
            text = text,
            clearText = clearText,
            greyed = greyed,
            loading = loading,
            clickHandler = clickHandler
        )
    }

    @Composable
    fun Input(
        label: String,
        value: String,
        onValueChanged: (String) -> Unit,
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusRequester = remember { FocusRequester() }
        val layoutDirection = LocalLayoutDirection.current
        // Fixed to END, so only the END branch below is ever taken.
        val behaviour = CursorSelectionBehaviour.END

        // The remember has no keys, so tfv is built from value only on first composition; later
        // value arguments don't replace the field's state.
        var tfv by remember {
            // Initial cursor position depends on the selection behaviour and the layout direction
            val selection = when (behaviour) {
                CursorSelectionBehaviour.START ->
                    if (layoutDirection == LayoutDirection.Ltr) TextRange.Zero else TextRange(value.length)
                // Example: value "abc" in a left-to-right layout gives TextRange(3), placing the
                // cursor after "c"; right-to-left gives offset 0.
                CursorSelectionBehaviour.END ->
                    if (layoutDirection == LayoutDirection.Ltr) TextRange(value.length) else TextRange.Zero
                CursorSelectionBehaviour.SELECT_ALL -> TextRange(0, value.length)
            }
            mutableStateOf(TextFieldValue(text = value, selection = selection))
        }

        // The whole TextFieldValue is stored so selection and composition survive edits, while the
        // caller receives only the text.
        OutlinedTextField(
            value = tfv,
            onValueChange = { newString ->
                tfv = newString
                onValueChanged(tfv.text)
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            label = {
                Text(label)
            },
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.appDarkGrey,
                unfocusedTextColor = MaterialTheme.colorScheme.appDarkGrey,
                unfocusedContainerColor = MaterialTheme.colorScheme.appBackground,
                focusedBorderColor = MaterialTheme.colorScheme.appOrnament,
                unfocusedBorderColor = MaterialTheme.colorScheme.appOrnament,
                focusedLabelColor = MaterialTheme.colorScheme.appBrand,
            ),
        )

        // Keyed on Unit, this runs once when Input enters composition, after the focusRequester
        // modifier is attached. If no keyboard controller is present, show is skipped.
        LaunchedEffect(key1 = Unit) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }
}
