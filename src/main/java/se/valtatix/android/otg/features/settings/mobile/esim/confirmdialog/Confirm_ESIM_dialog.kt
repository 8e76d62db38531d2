/*
 * The step is plain remembered state going 0, 1, then 2, and both the body text and the button
 * label read it, so the two always agree. Every path that hides the dialog without confirming goes
 * through cancel, which clears showDialog and then calls onUserCancel. Confirming touches neither
 * showDialog nor step, so hiding the dialog at that point is left to onUserConfirmation or to the
 * owner of showDialog.
 */
package se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

/**
 * The steps of installing the eSIM profile: start, the PIN the phone asks for, then activate,
 * which confirms (onUserConfirmation). The back arrow goes a step back, from the first step it
 * cancels, as a dismiss does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Confirm_eSIM_dialog(
    pinCode: String,
    showDialog: MutableState<Boolean>,
    onUserConfirmation: () -> Unit,
    onUserCancel: () -> Unit
) {
    // Uses remember, not rememberSaveable: the step survives recomposition but starts again at 0
    // after the dialog leaves composition or the activity is recreated.
    var step by remember { mutableIntStateOf(0) }
    val cancel = {
        showDialog.value = false
        onUserCancel()
    }
    // usePlatformDefaultWidth false lets the full-size Surface span the whole screen width instead
    // of the platform's dialog width.
    Dialog(onDismissRequest = cancel, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.appBackground) {
            Column {
                TopAppBar(
                    title = {
                        Text(R.string.esim_confirm_title.localized, style = MaterialTheme.typography.h2Bold, color = MaterialTheme.colorScheme.appIconOnBrand)
                    },
                    navigationIcon = {
                        IconButton(onClick = { if (step > 0) step-- else cancel() }) {
                            Icon(
                                painterResource(R.drawable.baseline_arrow_back_24),
                                "back arrow",
                                tint = MaterialTheme.colorScheme.appIconOnBrand
                            )
                        }
                    },
                    actions = { Spacer(Modifier.requiredWidth(MaterialTheme.spacing.large + MaterialTheme.spacing.small)) },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.appBrand)
                )
                // Only steps 0 to 2 are reached; every step above 1 shows the activate text.
                Text(
                    when (step) {
                        0 -> R.string.esim_confirm_step_start.localized
                        // The localized text is a format string filled with pinCode using the
                        // default locale, so its placeholder must accept a string.
                        1 -> String.format(R.string.esim_confirm_step_pin.localized, pinCode)
                        else -> R.string.esim_confirm_step_activate.localized
                    },
                    Modifier.padding(MaterialTheme.spacing.medium),
                    style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
                )
                // Steps 0 and 1 move on. At step 2 the step stays put, and each tap calls
                // onUserConfirmation again.
                TextButton(
                    onClick = { if (step < 2) step++ else onUserConfirmation() },
                    modifier = Modifier.padding(horizontal = MaterialTheme.spacing.small)
                ) {
                    // The label follows the same step as the text above it.
                    Text(
                        when (step) {
                            0 -> R.string.start.localized
                            1 -> R.string.next.localized
                            else -> R.string.esim_btn_activate.localized
                        },
                        color = MaterialTheme.colorScheme.appBrand,
                        style = MaterialTheme.typography.h2Regular
                    )
                }
            }
        }
    }
}
