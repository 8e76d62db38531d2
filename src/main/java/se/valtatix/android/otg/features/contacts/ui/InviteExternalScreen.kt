/*
 * Collects one phone number and hands it back to the previous screen through that screen's saved
 * state, then pops back. The typed text survives recreation through rememberSaveable.
 */
package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.spacing

/** The number to invite from outside the company; sending hands it back to the contacts list, which invites it. */
@Composable
fun InviteExternalScreen(navHostController: NavHostController) {
    // The field starts empty, so the send button stays disabled until something other than
    // whitespace is typed.
    var number by rememberSaveable { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(MaterialTheme.spacing.medium)) {
        TextField(
            value = number,
            onValueChange = { number = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(R.string.colleagues_invite_external_number.localized) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true
        )
        // The number is stored under INVITE_EXTRA_NUMBER on the previous entry before popping, so
        // that entry's handle already holds it when it resumes. Input "  123 " is sent as "123".
        // With no previous entry nothing is stored, but the pop still runs.
        TextButton(onClick = {
            navHostController.previousBackStackEntry?.savedStateHandle?.set("INVITE_EXTRA_NUMBER", number.trim())
            navHostController.popBackStack()
        }, enabled = number.isNotBlank()) {
            Text(R.string.colleagues_invite_external_send.localized)
        }
    }
}
