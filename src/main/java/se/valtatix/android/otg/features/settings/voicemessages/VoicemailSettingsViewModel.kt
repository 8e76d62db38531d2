package se.valtatix.android.otg.features.settings.voicemessages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.voicemessages.repository.VoiceMessageSettingsRepository
import se.valtatix.api.internal.dto.VoicemailSettingsDTO

/** The user's voicemail settings (cached, then as the server has them); each change is saved and read back. */
abstract class VoicemailSettingsViewModel(logger: Logger) : ViewModel() {

    private val repository = VoiceMessageSettingsRepository(logger)

    var voicemailSettings: VoicemailSettingsDTO? by mutableStateOf(ValtatixApplication.apiClient.cache.getVoiceMailSettings(ValtatixApplication.loggedInKey))
        private set

    fun getSettings() {
        val key = ValtatixApplication.loggedInKey ?: return
        viewModelScope.launch { repository.request(repository.getSettings(key), successHandler = { voicemailSettings = it }) }
    }

    /** Saves what change sets, telling loading while it is saved; the settings read back replace the shown ones. */
    protected fun update(loading: (Boolean) -> Unit, change: VoicemailSettingsDTO.() -> Unit) {
        val key = ValtatixApplication.loggedInKey ?: return
        viewModelScope.launch {
            repository.request(repository.update(key, change), progress = loading, successHandler = { read -> read?.let { voicemailSettings = it } })
        }
    }
}
