package se.valtatix.android.otg.features.settings.general

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.db.usersettings.CallMethod
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.ExtensionUtils

/**
 * The general settings: the call method shown, sharing the position with colleagues (saved on the
 * server) and the quick menu during calls (the CallOptionsService overlay, which needs the
 * permission to draw over other apps).
 */
class GeneralSettingsViewModel(
    private val logger: Logger,
    private val userSettings: UserSettings,
    hasActivatedQuickMenu: Boolean
) : ViewModel() {

    var callMethodState: CallMethod = userSettings.getCallMethod(ValtatixApplication.loggedInKey)

    var sharePositionState by mutableStateOf(ValtatixApplication.loggedInExtension?.showPosition == true)
        private set
    var isLoadingSharePosition by mutableStateOf(false)
        private set

    var quickMenuDuringCallState by mutableStateOf(hasActivatedQuickMenu)
        private set

    val privacyPolicyUrl: String? = R.string.privacy_policy_url.localized.ifEmpty { null }

    /** Saves the choice on the server; the switch then shows what the server saved. */
    fun onSharePositionChanged(checked: Boolean, activity: MainActivity?, context: Context) {
        val repository = ExtensionsRepository(logger)
        viewModelScope.launch {
            repository.request(
                repository.updateShowPosition(checked),
                progress = { isLoadingSharePosition = it },
                successHandler = { saved ->
                    sharePositionState = saved
                    ValtatixApplication.loggedInExtension?.showPosition = saved
                }
            )
        }
    }

    /** The quick menu acts on calls through the mobile subscription, so only such users get it. */
    fun isQuickMenuDuringCallEligible(activity: MainActivity): Boolean =
        ValtatixApplication.loggedInExtension?.let { ExtensionUtils.canToggle(it) } == true

    /** Turning it on first asks for the permission to draw over other apps when it is missing. */
    fun onQuickMenuDuringCallChanged(
        checked: Boolean,
        activity: MainActivity,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        context: Context
    ) {
        if (checked && !Settings.canDrawOverlays(context)) {
            launcher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
        } else {
            setQuickMenu(checked)
        }
    }

    /** Back from the permission screen: the quick menu is turned on when the permission was given. */
    fun onQuickMenuPermissionResult(activity: MainActivity) {
        if (Settings.canDrawOverlays(activity)) setQuickMenu(true)
    }

    private fun setQuickMenu(enabled: Boolean) {
        userSettings.setQuickMenuDuringCall(ValtatixApplication.loggedInKey, enabled)
        quickMenuDuringCallState = enabled
    }
}

@Suppress("UNCHECKED_CAST")
class GeneralSettingsViewModelFactory(
    private val logger: Logger,
    private val userSettings: UserSettings,
    private val hasActivatedQuickMenu: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GeneralSettingsViewModel(logger, userSettings, hasActivatedQuickMenu) as T
}
