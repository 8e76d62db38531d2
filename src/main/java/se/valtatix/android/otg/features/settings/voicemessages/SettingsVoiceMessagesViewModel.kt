/*
 * Backs the voicemail settings screen on top of VoicemailSettingsViewModel. The read-only values
 * are getters on the shared voicemailSettings, so they change whenever a fetch or save replaces
 * it. Each setter sends one field through update, and the switches also drive their own loading
 * flag. The top-level functions turn screen events into these calls. Flipping a switch inverts the
 * current value, and the PIN and call popups are driven by MutableState flags. The sound rows open
 * a picker whose result is routed back by a fragment result key.
 */
package se.valtatix.android.otg.features.settings.voicemessages

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import kotlinx.coroutines.DisposableHandle
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.queue.overview.info.waitingmusic.QueueWaitingMusicFragment
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.SoundDTO
import se.valtatix.api.internal.dto.VoicemailSettingsDTO

/** The user's voicemail settings (cached, then as the server has them); each change is saved and read back. */
class SettingsVoiceMessagesViewModel(val navHostController: NavHostController, logger: Logger) : VoicemailSettingsViewModel(logger) {

    /**
     * Null until settings are loaded; autoLoginChanged counts null as true.
     */
    val autoLogin: Boolean? get() = voicemailSettings?.autoLogin
    var autoLoginIsLoading by mutableStateOf(false)
        private set

    val voicemailPin: String? get() = voicemailSettings?.pin
    val showPinPopup: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Holds the text typed in the PIN popup; it is reset to null each time the popup opens.
     */
    val pinEntered: MutableState<String?> = mutableStateOf(null)

    val noticeSMS: Boolean? get() = voicemailSettings?.noticeSMS
    var noticeTextIsLoading by mutableStateOf(false)
        private set
    val noticeEmail: Boolean? get() = voicemailSettings?.noticeEmail
    var noticeEmailIsLoading by mutableStateOf(false)
        private set

    /**
     * Cleared by onSheetHidden when the sheet is dismissed.
     */
    val showCallPopup: MutableState<Boolean> = mutableStateOf(false)

    /** The keys of the touch-tone alternatives that are on, as "1, 3, 9". */
    val alternativesString: String
        get() = voicemailSettings?.let { settings ->
            listOfNotNull(
                "1".takeIf { settings.leaveMessage == true },
                "2".takeIf { settings.hold == true },
                "3".takeIf { settings.redialType != null && settings.redialType != VoicemailSettingsDTO.RedialType.NONE && settings.redialType != VoicemailSettingsDTO.RedialType.UNKNOWN },
                "9".takeIf { settings.operator == true }
            ).joinToString(", ")
        }.orEmpty()

    /** Saves the PIN typed; nothing typed saves nothing. */
    fun setPin(pin: String?) {
        pin ?: return
        // The loading callback is a no-op, so saving the PIN shows no progress.
        update({}) { this.pin = pin }
    }

    /**
     * update reports progress through the lambda, so only the auto-login switch shows loading
     * while its field is saved.
     */
    fun setAutoLogin(on: Boolean) = update({ autoLoginIsLoading = it }) { autoLogin = on }

    fun setNoticeSms(on: Boolean) = update({ noticeTextIsLoading = it }) { noticeSMS = on }

    fun setNoticeEmail(on: Boolean) = update({ noticeEmailIsLoading = it }) { noticeEmail = on }

    fun setBusySound(sound: SoundDTO) = update({}) { busySound = sound }

    fun setUnavailSound(sound: SoundDTO) = update({}) { unavailSound = sound }
}

/**
 * The cast is unchecked: whatever modelClass is asked for, this factory returns a
 * SettingsVoiceMessagesViewModel, so it must only be used for that class.
 */
@Suppress("UNCHECKED_CAST")
class SettingsVoiceMessagesViewModelFactory(
    private val navHostController: NavHostController,
    private val logger: Logger
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SettingsVoiceMessagesViewModel(navHostController, logger) as T
}

/**
 * A separate key for each picker keeps the busy and unavailable results apart. Setting a listener
 * again for the same key replaces the earlier one, so repeated taps don't add handlers.
 */
private const val REQUEST_BUSY_SOUND = "VOICEMAIL_BUSY_SOUND"
private const val REQUEST_UNAVAIL_SOUND = "VOICEMAIL_UNAVAIL_SOUND"

/** Opens the sound picker over the settings; the sound picked comes back as its "SOUND" result. */
private fun pickSound(navHostController: NavHostController, requestKey: String, current: SoundDTO?, standard: SoundDTO?, onPicked: (SoundDTO) -> Unit) {
    // Outside a MainActivity there is no fragment manager or navigation controller to use, so the
    // tap does nothing.
    val activity = navHostController.context as? MainActivity ?: return
    // The listener is registered before the picker is pushed and is bound to the activity's
    // lifecycle. A result with no SoundDTO under "SOUND" is ignored.
    activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
        (bundle.getSerializable("SOUND") as? SoundDTO)?.let(onPicked)
    }
    // The picker receives the same requestKey, which ties its result to the listener registered
    // above.
    activity.navigationController.push(
        activity,
        QueueWaitingMusicFragment.newInstance(
            null, current?.recordingPIN, null, R.string.queue_select_sound.localized,
            QueueWaitingMusicFragment.Type.SHAREDVOICEMAIL, null, standard, true, requestKey
        )
    )
}

/**
 * The picker gets the current busy sound and the standard sound; picking a sound saves only
 * busySound.
 */
fun busySoundClick(navHostController: NavHostController, viewModel: SettingsVoiceMessagesViewModel) =
    pickSound(navHostController, REQUEST_BUSY_SOUND, viewModel.voicemailSettings?.busySound, viewModel.voicemailSettings?.standardVoicemailSound) {
        viewModel.setBusySound(it)
    }

fun unavailSoundClick(navHostController: NavHostController, viewModel: SettingsVoiceMessagesViewModel) =
    pickSound(navHostController, REQUEST_UNAVAIL_SOUND, viewModel.voicemailSettings?.unavailSound, viewModel.voicemailSettings?.standardVoicemailSound) {
        viewModel.setUnavailSound(it)
    }

/** The switch is "require login", the inverse of autoLogin (missing counts as no login required). */
fun autoLoginChanged(viewModel: SettingsVoiceMessagesViewModel) = viewModel.setAutoLogin(!(viewModel.autoLogin ?: true))

/**
 * pinEntered is cleared first, so the popup opens empty and setPin(null) saves nothing if the user
 * closes it without typing.
 */
fun pinCodeClick(viewModel: SettingsVoiceMessagesViewModel) {
    viewModel.pinEntered.value = null
    viewModel.showPinPopup.value = true
}

fun pinInputChanged(viewModel: SettingsVoiceMessagesViewModel): (String) -> Unit = { viewModel.pinEntered.value = it }

/**
 * A null value counts as off, so tapping before the settings load turns SMS notices on.
 */
fun noticeSmsChanged(viewModel: SettingsVoiceMessagesViewModel) = viewModel.setNoticeSms(!(viewModel.noticeSMS ?: false))

/**
 * The same rule as for SMS: null counts as off, so the first tap sends true.
 */
fun noticeEmailChanged(viewModel: SettingsVoiceMessagesViewModel) = viewModel.setNoticeEmail(!(viewModel.noticeEmail ?: false))

fun alternativesClick(navHostController: NavHostController) = navHostController.navigate(AppDestination.TouchToneAlternatives.route)

fun onSheetHidden(viewModel: SettingsVoiceMessagesViewModel) {
    viewModel.showCallPopup.value = false
}

/** Calls the voicemail number, then hides the sheet. */
fun callRowClick(context: Context, hideSheet: () -> DisposableHandle, number: String): () -> Unit = {
    (context as? FragmentActivity)?.let { ContactHelper.performCall(it, TvxNumber(number, null), false) }
    hideSheet()
}
