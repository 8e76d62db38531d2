/*
 * Renders the general settings page as one scrolling card of rows, with the state and actions
 * behind them held in GeneralSettingsViewModel. Login method and call method are read from
 * UserSettings under ValtatixApplication.loggedInKey. Rows that open subpages navigate through the
 * NavHostController, and the toggles read their checked values from view model state. The
 * quick-menu row appears only when the context is a MainActivity and the view model finds it
 * eligible; its permission result comes back through an activity result launcher into the view
 * model. A privacy policy row appears only when the view model has a URL.
 */
package se.valtatix.android.otg.features.settings.general

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.features.settings.composable.TitleSwitchRow
import se.valtatix.android.otg.features.settings.composable.TitleValueRow
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.compose.TvxCardProperties
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.ktextensions.annotated
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.spacing

/**
 * The factory is built on every composition, but viewModel() uses it only when no instance exists
 * yet for the owner, so later values of userSettings or hasActivatedQuickMenu do not reach an
 * existing view model.
 */
@Composable
fun SettingsGeneralScreen(
    hasActivatedQuickMenu: Boolean,
    userSettings: UserSettings,
    navHostController: NavHostController,
    viewModel: GeneralSettingsViewModel =
        viewModel(factory = GeneralSettingsViewModelFactory(
            log(AppDestination.General.route),
            userSettings,
            hasActivatedQuickMenu,
        ))
) {
    val context = LocalContext.current
    // Null when the context is not a MainActivity; then the quick-menu row is skipped and null is
    // passed to onSharePositionChanged.
    val activity = context as? MainActivity

    // Re-read on every recomposition, so the outgoing-calls row follows the stored value rather
    // than a value cached in the view model.
    viewModel.callMethodState =
        userSettings.getCallMethod(ValtatixApplication.loggedInKey)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(
                horizontal = MaterialTheme.spacing.cardPaddingHorizontal
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.padding(top = MaterialTheme.spacing.cardPaddingTop))

        // Only Google and Microsoft produce a "signed in with" text; any other login method gives
        // an empty string, which still fills the third placeholder of the version text.
        val signedInWith = when (
            userSettings.getLoginMethod(ValtatixApplication.loggedInKey)) {
            UserSettings.LoginMethod.Google ->
                String.format(stringResource(R.string.signed_in_with),
                    UserSettings.LoginMethod.Google.loginMethodId)
            UserSettings.LoginMethod.Microsoft ->
                String.format(stringResource(R.string.signed_in_with),
                    UserSettings.LoginMethod.Microsoft.loginMethodId)
            else -> ""
        }

        // The footer text is built from the app name, a fixed version string and the sign-in text,
        // in that argument order, to match the placeholder resource.
        val version =
            String.format(stringResource(R.string.info_login_appversion_placeholder),
                stringResource(R.string.app_name),
                "5.9.0.3",
                signedInWith
            )

        TvxCard(
            footer = TvxCardProperties.footer(
                footerText = version,
                textAlign = TextAlign.Right,
                padding = MaterialTheme.spacing.large
            )
        ) {
            TitleValueRow(title = R.string.settings_outgoing_calls_action.localized,
                value = viewModel.callMethodState.stringResourceId.localized.annotated(),
                onClick = { navHostController.navigate(AppDestination.OutgoingCalls.route) })

            TvxDivider()

            // The checked value comes from view model state, so the switch moves only once the
            // view model updates sharePositionState; the loading flag is passed as mayBeDisabled.
            TitleSwitchRow(title = R.string.settings_positioning_summary.localized,
                checked = viewModel.sharePositionState,
                mayBeDisabled = viewModel.isLoadingSharePosition,
                onCheckedChange = { checked ->
                    viewModel.onSharePositionChanged(checked, activity, context)
                })

            TvxDivider()

            // The launcher is registered only while this branch is composed. Its callback ignores
            // the returned result code and data, and asks the view model to re-check through the
            // activity.
            activity?.let { act ->
                if (viewModel.isQuickMenuDuringCallEligible(act)) {
                    val quickMenuLauncher =
                        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                            viewModel.onQuickMenuPermissionResult(act)
                        }

                    TitleSwitchRow(
                        title = R.string.calloptionsview_settings_description.localized,
                        checked = viewModel.quickMenuDuringCallState,
                        onCheckedChange = { checked ->
                            viewModel.onQuickMenuDuringCallChanged(
                                checked, act, quickMenuLauncher, context)
                        })

                    TvxDivider()
                }
            }

            TitleValueRow(title = R.string.settings_colleagues_and_contacts.localized,
                value = null,
                onClick = { navHostController.navigate(AppDestination.ColleaguesAndContacts.route) })

            // The divider sits inside the let block so that no trailing divider is drawn when
            // there is no URL. The URL is opened with an ACTION_VIEW intent.
            viewModel.privacyPolicyUrl?.let {
                TvxDivider()

                TitleValueRow(title = R.string.privacy_policy.localized,
                    value = null,
                    onClick = {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    })
            }
        }

        // Bottom spacing so the card footer does not touch the end of the scroll area.
        Spacer(Modifier.padding(bottom = MaterialTheme.spacing.medium))
    }
}
