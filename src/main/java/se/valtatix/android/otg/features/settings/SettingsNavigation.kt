/*
 * Registers the settings tab's screens as a nested navigation graph. settingsGraph adds each route
 * through the private screen helper, which wraps the content in a composable destination. When
 * that destination first composes, the helper writes its localized title into the shared top bar
 * view model. Several destinations build their data sources inside remember, so they survive
 * recomposition but are rebuilt when the destination leaves composition.
 * SaveToTelephonebookDestination adds the contacts permission request and clears the top bar's
 * left actions when the screen goes away.
 */
package se.valtatix.android.otg.features.settings

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.general.ColleaguesAndContactsScreen
import se.valtatix.android.otg.features.settings.general.MobileEsimScreen
import se.valtatix.android.otg.features.settings.general.SettingsGeneralScreen
import se.valtatix.android.otg.features.settings.general.SettingsSaveToTelephonebook
import se.valtatix.android.otg.features.settings.general.picker.SettingsPicker
import se.valtatix.android.otg.features.settings.general.picker.datasources.OutgoingCallsDataSource
import se.valtatix.android.otg.features.settings.general.picker.datasources.SettingsTelephoneBookGroupsDataSource
import se.valtatix.android.otg.features.settings.mobile.esim.EsimScreen
import se.valtatix.android.otg.features.settings.mobile.mobiledata.MobileDataScreen
import se.valtatix.android.otg.features.settings.voicemessages.SettingsVoiceMessagesScreen
import se.valtatix.android.otg.features.settings.voicemessages.repository.VoiceMessageSettingsRepository
import se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives.CallBackAlternativesDatasource
import se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives.TouchToneAlternativesScreen
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel

/** The settings tab's screens, below AppDestination.SettingsRoot; each shows its title in the top bar. */
fun NavGraphBuilder.settingsGraph(navController: NavHostController, appBarViewModel: TvxTopAppBarViewModel) {
    // Navigating to SettingsRoot lands on SettingsMain, and each route inside must be unique in
    // the host's whole graph.
    navigation(startDestination = AppDestination.SettingsMain.route, route = AppDestination.SettingsRoot.route) {
        screen(AppDestination.SettingsMain.route, R.string.settings_tab, appBarViewModel) { MainSettingsScreen(navController) }
        screen(AppDestination.General.route, R.string.settings_general, appBarViewModel) {
            val userSettings = ValtatixApplication.userSettings
            // The quick menu flag is read for the logged-in key each time this content composes.
            SettingsGeneralScreen(userSettings.getQuickMenuDuringCall(ValtatixApplication.loggedInKey), userSettings, navController)
        }
        screen(AppDestination.OutgoingCalls.route, R.string.settings_outgoing_calls_action, appBarViewModel) {
            // remember keeps one data source for the time the destination stays composed; a new
            // visit creates a fresh one from the current user settings.
            SettingsPicker(remember { OutgoingCallsDataSource(ValtatixApplication.userSettings) })
        }
        screen(AppDestination.ColleaguesAndContacts.route, R.string.settings_colleagues_and_contacts, appBarViewModel) {
            ColleaguesAndContactsScreen(ValtatixApplication.userSettings)
        }
        screen(SAVE_TO_TELEPHONEBOOK_ROUTE, R.string.settings_save_to_phonebook, appBarViewModel) {
            SaveToTelephonebookDestination(appBarViewModel, navController)
        }
        screen(AppDestination.MobileEsim.route, R.string.settings_mobile_esim, appBarViewModel) { MobileEsimScreen(LocalContext.current, navController) }
        // mobileData, esimOrder and esimSettings are plain strings, so any screen that navigates
        // to them must use the same literals.
        screen("mobileData", R.string.mobile_data, appBarViewModel) { MobileDataScreen() }
        screen("esimOrder", R.string.esim_settings, appBarViewModel) { EsimScreen(LocalContext.current, navController) }
        // esimOrder and esimSettings show the same EsimScreen under the same title; only the route
        // differs.
        screen("esimSettings", R.string.esim_settings, appBarViewModel) { EsimScreen(LocalContext.current, navController) }
        screen(AppDestination.VoiceMail.route, R.string.setting_title_voicemail, appBarViewModel) { SettingsVoiceMessagesScreen(navController) }
        screen(AppDestination.TouchToneAlternatives.route, R.string.active_alternatives, appBarViewModel) { TouchToneAlternativesScreen(navController) }
        screen(AppDestination.CallbackAlternatives.route, R.string.vm_permit_callback_to_title, appBarViewModel) {
            // The voicemail settings are read from the API cache once per visit, when the data
            // source is first remembered; the repository's logger is named after the route.
            SettingsPicker(remember {
                CallBackAlternativesDatasource(
                    navController,
                    ValtatixApplication.apiClient.cache.getVoiceMailSettings(ValtatixApplication.loggedInKey),
                    VoiceMessageSettingsRepository(log(AppDestination.CallbackAlternatives.route))
                )
            })
        }
    }
}

/**
 * title is a string resource id and is only localized when the effect runs.
 */
private fun NavGraphBuilder.screen(route: String, @StringRes title: Int, appBarViewModel: TvxTopAppBarViewModel, content: @Composable () -> Unit) {
    composable(route) {
        // Keyed on Unit, so it runs once each time the destination enters composition. Coming back
        // from a deeper screen recomposes the destination, which sets its title again.
        LaunchedEffect(Unit) { appBarViewModel.title.value = title.localized }
        content()
    }
}

/**
 * Saving to the phone book writes the phone's contacts, so the permission is asked for when it is
 * missing; the screen's own back arrow is taken away when it is left.
 */
@Composable
private fun SaveToTelephonebookDestination(appBarViewModel: TvxTopAppBarViewModel, navController: NavHostController) {
    val context = LocalContext.current
    // The result callback is empty, so the screen is shown whether the permission is granted or
    // refused.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // Checked once per entry; no dialog appears when the permission is already granted.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            permission.launch(Manifest.permission.WRITE_CONTACTS)
        }
    }
    // Clears the left actions when this destination leaves composition, so they do not stay on the
    // shared top bar for the next screen.
    DisposableEffect(Unit) { onDispose { appBarViewModel.setLeftActions(null) } }
    // The groups data source is remembered, so it is made once per visit.
    SettingsSaveToTelephonebook(remember { SettingsTelephoneBookGroupsDataSource(ValtatixApplication.userSettings) }, appBarViewModel, navController)
}
