/*
 * Shows an eSIM screen that, depending on the view model's state, offers either ordering an eSIM
 * or downloading an ordered profile, and reports how the download ended. EsimScreen owns one
 * remembered BroadcastReceiver. DownloadEsimUI registers it, builds the PendingIntent the eUICC
 * system answers through, and opens a confirmation dialog whose callbacks live in the view model.
 * The receiver turns the result code into view model flags or errors, or starts a resolution
 * activity with the same callback intent. On start the state and subscription are refreshed; on
 * destroy the receiver is unregistered if the shared hasRegisteredReceiver flag says it was
 * registered.
 */
package se.valtatix.android.otg.features.settings.mobile.esim

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.telephony.euicc.DownloadableSubscription
import android.telephony.euicc.EuiccManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.settings.composable.TitleValueRow
import se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog.Confirm_eSIM_dialog
import se.valtatix.android.otg.features.settings.mobile.mobiledata.MobileUtils
import se.valtatix.android.otg.shared.compose.utilcompose.OnLifecycleEvent
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.RevokeErrorBox
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.compose.TvxCardProperties
import se.valtatix.android.otg.shared.compose.TvxOutlinedButton
import se.valtatix.android.otg.shared.ktextensions.annotated
import se.valtatix.android.otg.shared.ktextensions.assertNonNull
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.utils.sdkMoreThanOrEqual
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.spacing

/**
 * The context parameter is used for setState and for unregistering the receiver, while
 * DownloadEsimUI registers it with the composition's LocalContext.
 */
@Composable
fun EsimScreen(context: Context,
               navHostController: NavHostController)
{
    val destination = AppDestination.MobileEsim
    // The factory gets a logger tagged with this screen's route; viewModel() returns the same
    // instance on every recomposition for the current owner.
    val viewModel : EsimViewModel = viewModel(factory = EsimViewModelFactory(log(destination.route)))

    // remember keeps a single receiver object across recompositions, so the registration in
    // DownloadEsimUI and the unregistration on destroy refer to the same instance; a fresh object
    // would make unregisterReceiver throw IllegalArgumentException.
    val callback = remember { object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only broadcasts carrying the view model's download action are handled; anything else
            // returns without touching state.
            if (viewModel.actionDownloadSubscription!=intent.action) return
            // resultCode is the code the sender attached to the PendingIntent broadcast and is
            // compared below with the EMBEDDED_SUBSCRIPTION_RESULT constants.
            val mresultCode = this.resultCode
            // Defaults to 0 when the extra is missing; the value is only logged.
            val detailedCode = intent.getIntExtra(EuiccManager.EXTRA_EMBEDDED_SUBSCRIPTION_DETAILED_CODE, 0)
            log(this).debug("esim onreceive mresultCode: $mresultCode detailedCode: $detailedCode")
            // Resolution needs an Activity, so a receiver context that is not MainActivity drops
            // the result and leaves downloadEsimOngoing unchanged.
            val activity = context as? MainActivity ?: return

            viewModel.euiccManager = activity.getSystemService(Context.EUICC_SERVICE) as EuiccManager
            when (mresultCode) {
                EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_OK -> {
                    viewModel.installationSuccess = true
                    log(this).error("***** esim EMBEDDED_SUBSCRIPTION_RESULT_OK ")
                    viewModel.downloadEsimOngoing = false
                }

                // The system needs user interaction here; passing the same callbackIntent makes
                // the resumed download report back to this receiver, and downloadEsimOngoing stays
                // true meanwhile.
                EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR -> {
                    try {
                        log(this).debug("esim try startResolutionActivity")
                        // 343 is the request code of the resolution activity
                        viewModel.euiccManager?.startResolutionActivity(
                            activity,
                            343,
                            intent,
                            viewModel.callbackIntent
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        log(this).error("***** esim Error startResolutionActivity")
                        // Clearing the flag re-enables the download button and stops its loading
                        // indicator.
                        viewModel.downloadEsimOngoing = false
                    }
                }

                // A plain failure shows the installation error and re-enables the button.
                EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_ERROR -> {
                    viewModel.displayError(EsimViewModel.ErrorType.INSTALLATION)
                    log(this).error("***** esim EMBEDDED_SUBSCRIPTION_RESULT_ERROR ")
                    viewModel.downloadEsimOngoing = false
                }

                else -> {
                    // Any code other than the three above, for example one unknown to this check,
                    // shows the general error.
                    viewModel.displayError(EsimViewModel.ErrorType.GENERAL)
                    log(this).error("***** esim ???")
                    viewModel.downloadEsimOngoing = false
                }
            }
        }
    } }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.appBackgroundSettings)
                .padding(horizontal = MaterialTheme.spacing.small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The branch is picked from the state that setState recomputes on every ON_START.
            when (viewModel.state) {
                EsimViewModel.UIState.INSTALL_FINISHED -> {
                    log(this).debug("esim INSTALL_FINISHED")
                    // With inclusive false, popBackStack removes only the entries above this route
                    // and leaves this destination on top.
                    navHostController.popBackStack(destination.route, false)
                }

                EsimViewModel.UIState.PENDING -> {
                    // DownloadableSubscription and EuiccManager need API 28, so below that a
                    // PENDING state renders nothing.
                    if (sdkMoreThanOrEqual(28)) {
                        DownloadEsimUI(viewModel, callback)
                        log(this).debug("esim PENDING downloading esim/profile")
                    }
                }

                EsimViewModel.UIState.CAN_ORDER -> {
                    OrderEsimUI(viewModel)
                    log(this).debug("esim CAN_ORDER ordering esim")
                }

                else -> {
                    log(this).debug("esim state is NONE")
                }
            }
        }

        // The error box appears whenever the error string is non-empty; tapping it hands over to
        // onErrorBoxClick.
        AnimatedVisibility(visible = viewModel.error.isNotEmpty()) {
            RevokeErrorBox(
                Modifier.clickable(onClick = { onErrorBoxClick(viewModel) }),
                viewModel.error
            )
        }

        OnLifecycleEvent { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // Runs on every start, including a return from the resolution activity, so the
                    // shown state is rebuilt each time.
                    viewModel.setState(context)
                    log(AppDestination.MobileEsim.route).debug("esim onstart check if should refreshmobilesub",)
                    viewModel.refreshMobileSubscription()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    try {
                        if (viewModel.hasRegisteredReceiver) {
                            // The flag is cleared before unregistering, so even if
                            // unregisterReceiver throws, the next download tap registers again.
                            viewModel.hasRegisteredReceiver = false
                            context.unregisterReceiver(callback)
                        }
                    } catch (e: IllegalStateException) {

                        // Both exceptions are only logged and destruction continues.
                        log(AppDestination.MobileEsim.route)
                            .debug("IllegalStateException unregister receiver " + e.message)
                    } catch (e: IllegalArgumentException) {
                        log(AppDestination.MobileEsim.route)
                            .debug("IllegalArgumentException unregister receiver " + e.message)
                    }
                }

                else -> {

                }
            }
        }

}

/**
 * Shows the PIN and a download button; a tap prepares the receiver, callback intent and
 * subscription, then opens the confirmation dialog that continues the download.
 */
@Composable
fun DownloadEsimUI(viewModel: EsimViewModel, receiver: BroadcastReceiver) {
    val context = LocalContext.current
    // The footer text is marked active only when phoneHasOtherSim is true.
    TvxCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MaterialTheme.spacing.medium),
        footer = TvxCardProperties.footer(
            R.string.esim_download_profile_description_text.localized,
            isActive = viewModel.phoneHasOtherSim
        )
    ) {

        //pin code row
        TitleValueRow(
            R.string.pin.localized,
            viewModel.pinCode?.annotated(),
            false,
            onClick = ::pinRowClick
        )

        // Disabled and showing a spinner while downloadEsimOngoing is true. The PendingIntent uses
        // request code 0 with FLAG_UPDATE_CURRENT, so every tap reuses and updates the same
        // intent. FLAG_MUTABLE lets the system add result extras such as the detailed code read by
        // the receiver, and setPackage limits the broadcast to this app.
        TvxOutlinedButton(
            title = R.string.esim_download_profile_button_text.localized,
            onClick = {
                viewModel.error = ""
                if (assertNonNull(viewModel.activationCode, viewModel.pinCode) == null) {
                    // When the activation code or PIN is missing, nothing is registered or
                    // created; only the error was cleared.
                    return@TvxOutlinedButton
                }
                try {
                    log(this).debug("esim try register receiver")
                    // The receiver is registered before the PendingIntent exists and the dialog
                    // opens, so the result cannot arrive unheard. RECEIVER_NOT_EXPORTED still
                    // accepts it because the PendingIntent is sent on this app's behalf. A tap
                    // after a failed attempt keeps the one registration, so a result is handled
                    // once.
                    if (!viewModel.hasRegisteredReceiver) ContextCompat.registerReceiver(
                        context,
                        receiver, IntentFilter(viewModel.actionDownloadSubscription),
                        null, null,
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    // Reached only if registerReceiver did not throw or was skipped, so a failed
                    // registration leaves the flag false and the next tap tries again.
                    viewModel.hasRegisteredReceiver = true
                } catch (e: Exception) {
                    log(this).warn("exception when registering receiver " + e.message)
                }
                viewModel.callbackIntent = PendingIntent.getBroadcast(
                    context, 0,
                    Intent(viewModel.actionDownloadSubscription).setPackage(context.packageName), PendingIntent.FLAG_UPDATE_CURRENT or
                            PendingIntent.FLAG_MUTABLE
                )
                viewModel.downloadableSubscription = DownloadableSubscription.forActivationCode(viewModel.activationCode)
                viewModel.showConfirmDialog.value = true
            },
            modifier = Modifier
                .padding(horizontal = MaterialTheme.spacing.small)
                .padding(vertical = MaterialTheme.spacing.small)
                .fillMaxWidth(),
            enabled = !viewModel.downloadEsimOngoing,
            loading = viewModel.downloadEsimOngoing
        )

        // Adds space below the button inside the card.
        Spacer(Modifier.padding(bottom = MaterialTheme.spacing.medium))
    }

    //pin code confirmation dialog
    if (viewModel.showConfirmDialog.value) {
        // The dialog opens only with a non-null PIN; if the PIN is null the flag stays true but
        // nothing is shown. The flag itself is passed so the dialog can close itself.
        viewModel.pinCode?.let {
            Confirm_eSIM_dialog(
                pinCode = it,
                showDialog = viewModel.showConfirmDialog,
                onUserConfirmation = viewModel.onUserConfirmation,
                onUserCancel = viewModel.onUserCancel
            )
        }
    }
}

/**
 * Offers ordering an eSIM. Accounts whose contact country code is FI get a disabled button and an
 * explanatory box instead of the footer warning.
 */
@Composable
fun OrderEsimUI(viewModel: EsimViewModel) {
    // The code is uppercased so that "fi" matches as well; a null result leaves isFinnishAccount
    // false.
    val countryCode = Utils.getCountryCodeFromContact(
        ValtatixApplication.loggedInExtension?.contact
    )?.uppercase()
    val isFinnishAccount = countryCode == "FI"

    // Warns that the plastic SIM will be deactivated only when one is active and the account is
    // not FI; otherwise the footer is an empty string.
    val footerText = if (MobileUtils.hasActivePlasticSimCard(viewModel.mobileSubscription) && !isFinnishAccount)
        R.string.esim_current_sim_card_deactivates.localized
    else
        ""

    TvxCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MaterialTheme.spacing.medium),
        header = TvxCardProperties.header(R.string.esim_elevator_pitch.localized),
        footer = TvxCardProperties.footer(footerText)
    ) {
        // Shows a spinner while an order request runs and is disabled for FI accounts.
        TvxOutlinedButton(
            title = R.string.esim_order.localized,
            loading = viewModel.orderEsimRequestOngoing,
            onClick = { onOrderEsimClick(viewModel) },
            modifier = Modifier
                .padding(horizontal = MaterialTheme.spacing.small)
                .padding(vertical = MaterialTheme.spacing.large)
                .fillMaxWidth(),
            enabled = !isFinnishAccount
        )
    }

    // A static, non-clickable box telling FI accounts why ordering is unavailable.
    if (isFinnishAccount)
        RevokeErrorBox(errorText = R.string.esim_mobileid_not_supported.localized)
}
