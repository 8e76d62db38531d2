/*
 * Renders the voicemail settings screen as a scrolling column of cards whose values come from
 * SettingsVoiceMessagesViewModel, which is built through a factory and asked to fetch settings
 * once when the screen first composes. Row taps and switch toggles go to click helpers that take
 * the view model or the navigation controller. Two view-model flags, showPinPopup and
 * showCallPopup, decide whether the PIN dialog and the call bottom sheet are drawn. The call
 * card's footer comes from getCallInfoString, which uses getAnnotatedFooterWithSuffix to put each
 * number into a localized sentence and bold it; tapping that footer sets the flag that opens
 * CallBottomSheet.
 */
package se.valtatix.android.otg.features.settings.voicemessages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.settings.composable.TitleSwitchRow
import se.valtatix.android.otg.features.settings.composable.TitleValueRow
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.TvxAlertDialog
import se.valtatix.android.otg.shared.compose.TvxAlertDialogProperties
import se.valtatix.android.otg.shared.compose.TvxBottomSheet
import se.valtatix.android.otg.shared.compose.TvxBottomSheetHeaderViewModel
import se.valtatix.android.otg.shared.compose.TvxBottomSheetProperties
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.compose.TvxCardProperties
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.ktextensions.annotated
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subTitle2BoldPSpan
import se.valtatix.api.internal.dto.VoicemailSettingsDTO

@Composable
fun SettingsVoiceMessagesScreen(navHostController: NavHostController) {
    // The factory gets the nav controller and the result of log applied to the voicemail route;
    // viewModel() returns the same instance on recomposition for as long as its owner lives.
    val viewModel: SettingsVoiceMessagesViewModel = viewModel(
        factory = SettingsVoiceMessagesViewModelFactory(
            navHostController,
            log(AppDestination.VoiceMail.route),
        ),
    )

    // Keying on Unit runs the fetch once when the screen enters composition, not on every
    // recomposition; until the fetch finishes, the settings are null and the value rows stay
    // blank.
    LaunchedEffect(Unit) {
        viewModel.getSettings()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal)
            .verticalScroll(rememberScrollState())
    ) {
        TvxCard(
            Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            header = TvxCardProperties.header(
                headerText = R.string.playback_message.localized
            ),
        ) {
            // The null-safe chain gives a null value while the settings are unloaded or have no
            // busy sound, so the row shows only its title.
            TitleValueRow(
                title = R.string.if_busy.localized,
                value = viewModel.voicemailSettings?.busySound?.name?.annotated(),
                enabled = true,
                onClick = {
                    busySoundClick(navHostController, viewModel)
                }
            )
            TvxDivider()
            TitleValueRow(
                title = R.string.if_unanswered.localized,
                value = viewModel.voicemailSettings?.unavailSound?.name?.annotated(),
                enabled = true,
                onClick = {
                    unavailSoundClick(navHostController, viewModel)
                }
            )
        }
        TvxCard(
            Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
        ) {
            // The switch shows the inverse of autoLogin, so autoLogin true means off; a null
            // autoLogin also shows off.
            TitleSwitchRow(
                title = R.string.require_login.localized,
                checked = viewModel.autoLogin?.not() ?: false,
                isLoading = viewModel.autoLoginIsLoading
            ) {
                autoLoginChanged(viewModel)
            }
            // Visibility reads autoLogin from the loaded settings, not the view model's autoLogin
            // property, and shows the PIN row only when it is explicitly false; null settings keep
            // it hidden.
            AnimatedVisibility(viewModel.voicemailSettings?.autoLogin?.not() == true) {
                TvxDivider()
                TitleValueRow(
                    title = R.string.pin_code.localized,
                    value = viewModel.voicemailPin?.annotated(),
                    enabled = false,
                    onClick = { pinCodeClick(viewModel) }
                )
            }
        }

        // The dialog is drawn only while the flag is true; both the confirm handler and the
        // dismiss lambda clear it, which removes the dialog on the next composition.
        if (viewModel.showPinPopup.value) {
            // Save stays active when the entry parses as an Int, equals the current PIN, or is
            // still null. For example, "12a4" against a PIN of "1234" fails all three and is
            // greyed, while "0012" parses and stays active. A ten-digit entry overflows Int, so
            // toIntOrNull gives null and it is greyed too.
            TvxAlertDialog(
                title = R.string.pin_code.localized,
                properties = TvxAlertDialogProperties.confirm(
                    text = R.string.save.localized,
                    greyed = !(viewModel.pinEntered.value?.toIntOrNull() != null || viewModel.pinEntered.value == viewModel.voicemailPin || viewModel.pinEntered.value == null),
                    clickHandler = {
                        viewModel.showPinPopup.value = false
                        viewModel.setPin(viewModel.pinEntered.value)
                    }
                ),
                content = {
                    TvxAlertDialogProperties.Input(
                        R.string.pin_code.localized,
                        viewModel.voicemailPin ?: "",
                        pinInputChanged(viewModel)
                    )
                },
            ) {
                // Dismissing closes the dialog without calling setPin.
                viewModel.showPinPopup.value = false
            }
        }
        // The footer is marked active only when noticeSMS is true; null counts as false here and
        // in the switch below.
        TvxCard(
            Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            footer = TvxCardProperties.footer(
                footerText = R.string.charges_may_apply_tm.localized,
                isActive = viewModel.noticeSMS ?: false
            )
        ) {
            TitleSwitchRow(
                title = R.string.vm_notification_alt_sms.localized,
                checked = viewModel.noticeSMS ?: false,
                isLoading = viewModel.noticeTextIsLoading
            ) {
                noticeSmsChanged(viewModel)
            }
        }
        // The same pattern as the SMS card, driven by noticeEmail.
        TvxCard(
            Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            footer = TvxCardProperties.footer(
                footerText = R.string.we_will_also_attach_soundfile.localized,
                isActive = viewModel.noticeEmail ?: false
            )
        ) {
            TitleSwitchRow(
                title = R.string.vm_notification_alt_email.localized,
                checked = viewModel.noticeEmail ?: false,
                isLoading = viewModel.noticeEmailIsLoading
            ) {
                noticeEmailChanged(viewModel)
            }
        }
        // The footer text is rebuilt from the current settings on each composition, and the
        // footer's trailing lambda handles taps on it.
        TvxCard(
            Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.cardsVerticalSpacing),
            footer = TvxCardProperties.footer(
                footerText = getCallInfoString(viewModel.voicemailSettings),
                topPadding = MaterialTheme.spacing.cardsVerticalSpacing
            ) {
                // Setting this flag makes CallBottomSheet draw the sheet on the next composition.
                viewModel.showCallPopup.value = true
            }
        ) {
            // The row is disabled and shows the view model's alternativesString.
            TitleValueRow(
                title = R.string.active_alternatives.localized,
                value = viewModel.alternativesString.annotated(),
                enabled = false,
                onClick = {
                    alternativesClick(navHostController)
                }
            )
        }

        // The sheet composable is called on every pass but draws nothing unless showCallPopup is
        // true.
        CallBottomSheet(viewModel)

        Spacer(
            Modifier
                .padding(bottom = MaterialTheme.spacing.medium)
        )
    }

}

/**
 * Shows a modal sheet listing the voicemail numbers to call, each row handing the context, the
 * hide action and its number to callRowClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CallBottomSheet(viewModel: SettingsVoiceMessagesViewModel) {
    val sheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // Animates the sheet closed in the remembered scope, then calls onSheetHidden when that job
    // completes, including on cancellation; the returned DisposableHandle comes from
    // invokeOnCompletion.
    val hideSheet: () -> DisposableHandle = {
        coroutineScope.launch { sheetState.hide() }
            .invokeOnCompletion { onSheetHidden(viewModel) }
    }

    if (viewModel.showCallPopup.value) {
        TvxBottomSheet(
            sheetState,
            onDismissRequest = { hideSheet() },
            properties = TvxBottomSheetProperties.header(TvxBottomSheetHeaderViewModel().apply {
                title = R.string.call.localized
            }),
        ) {
            // listOfNotNull drops missing numbers, so the sheet has zero, one or two rows, with
            // the speed-dial number listed first.
            listOfNotNull(
                viewModel.voicemailSettings?.voicemailNumbers?.speedDialNumber?.number,
                viewModel.voicemailSettings?.voicemailNumbers?.number?.number,
            ).forEach { number ->
                TvxBottomSheetProperties.row(
                    title = number,
                    icon = R.drawable.ic_phone_black_24dp,
                    onClick = callRowClick(context, hideSheet, number)
                )
            }
        }
    }
}

/**
 * Builds the footer as two localized sentences, speed-dial first, joined by a space.
 */
@Composable
fun getCallInfoString(voicemailSettingsDTO: VoicemailSettingsDTO?): AnnotatedString {
    // With no settings or no voicemailNumbers, an empty annotated string is returned.
    voicemailSettingsDTO?.voicemailNumbers ?: return buildAnnotatedString { append("") }

    return buildAnnotatedString {
        // The !! throws a NullPointerException if localized yields null.
        val speedDialNumber = voicemailSettingsDTO.voicemailNumbers.speedDialNumber.number.localized!!
        val externalNumber = voicemailSettingsDTO.voicemailNumbers.number.number.localized!!
        append(
            getAnnotatedFooterWithSuffix(
                speedDialNumber,
                R.string.voicemail_info_speeddial.localized
            )
        )
        append(" ")
        append(
            getAnnotatedFooterWithSuffix(
                externalNumber,
                R.string.voicemail_info_external_number.localized
            )
        )
    }
}

/**
 * Returns stringWithPlaceholder with phoneNumber filled in and bolded, followed by an optional
 * suffix that is not bolded.
 */
@Composable
fun getAnnotatedFooterWithSuffix(
    phoneNumber: String = "",
    stringWithPlaceholder: String,
    suffix: String? = null,
): AnnotatedString {
    return buildAnnotatedString {
        val suffixedPhoneNumber =
            if (stringWithPlaceholder.contains("%s", ignoreCase = true)) {
                try {
                    // String.format throws if the template has other specifiers without arguments,
                    // such as "%s %d", which leads to the fallback below.
                    String.format(stringWithPlaceholder, phoneNumber)
                } catch (exception: Exception) {
                    // In the fallback, the template is kept unformatted with the number appended
                    // after a space; with an empty number, the text becomes empty.
                    if (phoneNumber.isNotEmpty()) "$stringWithPlaceholder $phoneNumber" else ""
                }
            } else if (phoneNumber.isNotEmpty()) {
                "$stringWithPlaceholder $phoneNumber"
            } else {
                ""
            }

        append(suffixedPhoneNumber)

        if (phoneNumber.isNotEmpty()) {
            // The style covers the last occurrence of the number. For example, "Call %s now" with
            // "123" gives "Call 123 now", styled from index 5 to 8.
            addStyle(
                style = MaterialTheme.typography.subTitle2BoldPSpan,
                start = suffixedPhoneNumber.lastIndexOf(phoneNumber),
                end = suffixedPhoneNumber.lastIndexOf(phoneNumber) + phoneNumber.length
            )
        }

        // Add suffix at the end if provided
        suffix?.let { append(it) }
    }
}
