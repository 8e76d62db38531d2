/*
 * Builds the settings screen for the touch-tone voicemail options: three switches, a callback row
 * that opens another screen, and an operator number edited in a dialog. The view model is created
 * through a factory that receives the navigation controller and a logger, and its settings are
 * requested once when the screen enters composition. Each row reads the view model's state, with a
 * fallback while settings are null, and shows that row's loading flag while a change is in
 * progress. Card footers come from getMessageString. Editing the operator number uses
 * operatorNumberEntered: it is cleared when the dialog opens, filled by the input, and read when
 * Save is pressed.
 */
package se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.settings.composable.TitleSwitchRow
import se.valtatix.android.otg.features.settings.composable.TitleValueRow
import se.valtatix.android.otg.features.settings.voicemessages.getAnnotatedFooterWithSuffix
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.TvxAlertDialog
import se.valtatix.android.otg.shared.compose.TvxAlertDialogProperties
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.compose.TvxCardProperties
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.ktextensions.annotated
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.spacing

@Composable
fun TouchToneAlternativesScreen(
    navHostController: NavHostController,
) {

    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so the factory
    // runs only when that instance is first created, not on every recomposition.
    val viewModel: TouchToneAlternativesViewModel = viewModel(
        factory = TouchToneAlternativesViewModelFactory(
            navHostController,
            AppDestination.TouchToneAlternatives.route.log(),
        )
    )

    // The Unit key makes this run once per entry into composition. Recompositions do not reload
    // the settings, but leaving the screen and coming back does.
    LaunchedEffect(Unit) {
        viewModel.getSettings()
    }

    // The scroll modifier comes after the horizontal padding, so the side margins stay fixed while
    // the cards scroll between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // This footer is called without a device name, so it has no second line.
        TvxCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            footer = TvxCardProperties.footer(
                footerText = getMessageString(viewModel, R.string.to_leave_a_message.localized)
            )
        ) {

            // The switch keeps no position of its own. It follows voicemailSettings, so a tap
            // shows only once the view model updates that state, and it reads off while
            // voicemailSettings is null.
            TitleSwitchRow(
                title = R.string.vm_leave_message_title.localized,
                checked = viewModel.voicemailSettings?.leaveMessage ?: false,
                isLoading = viewModel.leaveMessageIsLoading,
                onCheckedChange = {
                    AppDestination.TouchToneAlternatives.route.log().debug("### voicemail set checked $it")
                    viewModel.setLeaveMessage(it)
                }
            )
        }

        // This footer and the callback footer pass subtitleString, which getMessageString adds as
        // a second line.
        TvxCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            footer = TvxCardProperties.footer(
                footerText = getMessageString(viewModel, R.string.to_hold_line.localized, viewModel.subtitleString)
            )
        ) {

            TitleSwitchRow(
                title = R.string.vm_stay_if_busy_title.localized,
                checked = viewModel.voicemailSettings?.hold ?: false,
                isLoading = viewModel.holdIsLoading,
                onCheckedChange = {
                    AppDestination.TouchToneAlternatives.route.log().debug("### voicemail set checked $it")
                    viewModel.setHold(it)
                }
            )
        }

        TvxCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            footer = TvxCardProperties.footer(
                footerText = getMessageString(viewModel, R.string.for_callback.localized, viewModel.subtitleString)
            )
        ) {
            // The trailing lambda handles a tap on the row and moves to the callback alternatives
            // screen. This screen stays on the back stack.
            TitleValueRow(
                title = R.string.vm_permit_callback_to_title.localized,
                value = viewModel.callBacks.annotated(),
            ) {
                navHostController.navigate(AppDestination.CallbackAlternatives.route)
            }
        }

        // The operator card holds both the switch and the number section that depends on it.
        TvxCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            footer = TvxCardProperties.footer(
                footerText = getMessageString(viewModel, R.string.to_talk_to_operator.localized)
            )
        ) {

            TitleSwitchRow(
                title = R.string.vm_connect_operator_title.localized,
                checked = viewModel.voicemailSettings?.operator ?: false,
                isLoading = viewModel.operatorIsLoading,
                onCheckedChange = {
                    AppDestination.TouchToneAlternatives.route.log().debug("### voicemail set checked $it")
                    viewModel.setOperator(it)
                }
            )

            // Visibility reads viewModel.operator, which is separate from the
            // voicemailSettings?.operator the switch shows. A null value hides the section just as
            // false does.
            AnimatedVisibility(visible = viewModel.operator == true) {

                // This state is remembered inside the animated content. When the section leaves
                // composition after hiding, the flag is forgotten and the dialog starts closed.
                var showDialog by remember { mutableStateOf(false) }

                TvxDivider()

                @Suppress("RemoveRedundantQualifierName")
                TitleValueRow(
                    title = R.string.vm_number_to_operator_title.localized,
                    value = viewModel.operatorNumber?.displayNumber?.annotated(),
                ) {
                    // The field opens on the number shown, so nothing is typed yet.
                    viewModel.operatorNumberEntered.value = null
                    showDialog = true
                }

                // The dialog is part of this section, so hiding the section also removes an open
                // dialog.
                if (showDialog) {

                    @Suppress("RemoveRedundantQualifierName")
                    TvxAlertDialog(
                        title = R.string.vm_number_to_operator_title.localized,
                        TvxAlertDialogProperties.confirm(
                            R.string.save.localized
                        ) {
                            // Setting the flag is a state write, so the dialog disappears on the
                            // next recomposition.
                            showDialog = false
                            // The dialog closes before the save is issued. The value saved is
                            // whatever the input last reported into operatorNumberEntered, not the
                            // initial text shown in the field; unedited, it is null and nothing is
                            // saved.
                            viewModel.setOperatorNumber(viewModel.operatorNumberEntered.value)
                        },
                        content = {

                            TvxAlertDialogProperties.Input(
                                label = R.string.vm_number_to_operator_hint.localized,
                                value = viewModel.operatorNumber?.displayNumber ?: ""
                            ) {
                                // Each change reported by the input overwrites
                                // operatorNumberEntered. Within this screen, this is the only
                                // place it gets a non-null value.
                                viewModel.operatorNumberEntered.value = it
                            }
                        }
                    ) {
                        // Dismissing only hides the dialog. The typed text is not saved, and the
                        // next opening clears it from operatorNumberEntered.
                        showDialog = false
                    }
                }
            }
        }

        // Leaves space below the last card at the end of the scroll range.
        Spacer(modifier = Modifier.padding(bottom = MaterialTheme.spacing.medium))

    }
}

/**
 * Wraps suffix in double quotes and passes it as phoneNumber, with viewModel.messageString as the
 * template. A non-null deviceName is prefixed with a CRLF and passed as suffix; otherwise suffix
 * is null. For example, suffix "X" with deviceName "Phone" passes "\"X\"" and "\r\nPhone".
 */
@Composable
fun getMessageString(
    viewModel: TouchToneAlternativesViewModel,
    suffix: String,
    deviceName: String? = null
) = buildAnnotatedString {
    append(
        getAnnotatedFooterWithSuffix(
            phoneNumber = "\"$suffix\"",
            stringWithPlaceholder = viewModel.messageString,
            suffix = deviceName?.let { "\r\n$it" }
        )
    )
}
