/*
 * Renders a single-line, centered Material3 text field with a transparent background, so only the
 * underline indicator marks it. The text is hoisted: the caller owns value and receives every edit
 * through onValueChanged. The only local state is the focus flag, which the modifier's focus
 * callback writes and the placeholder reads.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appOrnament
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.h3Regular

/**
 * When isError is true, the colors below draw the underline in appRed instead of the focused or
 * unfocused indicator color.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TvxUnderslineTextField(
    value: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    isError: Boolean = false
) {
    // remember keeps the flag across recompositions, and it starts false, so the label placeholder
    // is visible until the field first gains focus.
    var focused by remember { mutableStateOf(false) }
    val textStyle = MaterialTheme.typography.h2Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
    val smallTextStyle: TextStyle = MaterialTheme.typography.h3Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
    TextField(
        modifier = modifier
            .onFocusChanged {
                // Writing this state triggers recomposition, which adds or removes the placeholder
                // text.
                focused = it.isFocused
            },
        value = value,
        onValueChange = onValueChanged,
        singleLine = true,
        textStyle = textStyle.copy(textAlign = TextAlign.Center),
        // The label is shown as a centered placeholder only while the field is not focused
        placeholder = {
            label?.let {
                // fillMaxWidth lets TextAlign.Center center the label across the whole field
                // instead of within its own text width; with a null label the placeholder slot
                // stays empty.
                if (!focused) Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    style = textStyle.copy(color = MaterialTheme.colorScheme.appLightGrey, textAlign = TextAlign.Center)
                )
            }
        },
        isError = isError,
        colors = TextFieldDefaults.textFieldColors(
            containerColor = Color.Transparent,
            errorSupportingTextColor = MaterialTheme.colorScheme.appRed,
            errorIndicatorColor = MaterialTheme.colorScheme.appRed,
            unfocusedIndicatorColor = MaterialTheme.colorScheme.appOrnament,
            focusedIndicatorColor = MaterialTheme.colorScheme.appBrand,
        ),
    )
}
