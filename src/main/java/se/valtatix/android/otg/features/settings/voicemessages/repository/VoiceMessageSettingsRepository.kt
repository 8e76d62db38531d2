package se.valtatix.android.otg.features.settings.voicemessages.repository

import kotlinx.coroutines.flow.Flow
import org.slf4j.Logger
import se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives.LocalRedialType
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.api.internal.dto.VoicemailSettingsDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

/** The user's voicemail settings on the server (kept in the cache). */
class VoiceMessageSettingsRepository(override val logger: Logger) : BaseRepository() {

    fun getSettings(key: ExtensionEntityKey): Flow<VoicemailSettingsDTO> =
        tvxFlow { remoteDataSource.getVoiceMailSettings(key).blockingGet() }

    /** Sends only the fields change sets (with the key), then emits the settings read back. */
    fun update(key: ExtensionEntityKey, change: VoicemailSettingsDTO.() -> Unit): Flow<VoicemailSettingsDTO?> = tvxFlow {
        remoteDataSource.updateVoicemailSetting(VoicemailSettingsDTO().apply { setKey(key); change() }).blockingGet()
        remoteDataSource.getVoiceMailSettings(key).blockingGet()
    }

    /** Saves who may be called back (the settings shown give the key, else key does). */
    fun updateRedial(key: ExtensionEntityKey, vmSettingsDTO: VoicemailSettingsDTO?, redialType: LocalRedialType): Flow<VoicemailSettingsDTO?> =
        update(vmSettingsDTO?.key ?: key) { this.redialType = VoicemailSettingsDTO.RedialType.valueOf(redialType.name) }
}
