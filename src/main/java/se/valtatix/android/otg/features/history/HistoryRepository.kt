package se.valtatix.android.otg.features.history

import kotlinx.coroutines.flow.Flow
import org.slf4j.Logger
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.dto.VoiceMessageDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.entity.VoicemailEntityKey

/** The voice messages of the call history and of the shared voicemail boxes, and their recordings. */
class HistoryRepository(override val logger: Logger) : BaseRepository() {

    /** The extension's calls with a voice message, newest first: cached first, then from the server. */
    fun voiceMessageCalls(key: ExtensionEntityKey): Flow<List<CallRecordDTO>> =
        tvxFlow(forceLoadFromLocal = { withVoiceMessage(key) }) {
            remoteDataSource.fetchExtensionCallRecords(key)
            withVoiceMessage(key)
        }

    /** Deletes all the extension's voice messages; emits the calls that still have one. */
    fun removeAllVoiceMessages(key: ExtensionEntityKey): Flow<List<CallRecordDTO>> = tvxFlow {
        remoteDataSource.deleteAllVoiceMessages(key)
        withVoiceMessage(key)
    }

    /** The voice messages of the shared voicemail box: cached first, then from the server. */
    fun sharedVoiceMessages(key: VoicemailEntityKey): Flow<List<VoiceMessageDTO>> =
        tvxFlow(forceLoadFromLocal = { localDataSource.getVoiceMessages(key).orEmpty() }) {
            remoteDataSource.fetchVoicemails()
            localDataSource.getVoiceMessages(key).orEmpty()
        }

    /** The recording of the voice message: cached, else from the server. */
    fun voiceMessageSound(uniqueId: String): Flow<ByteArray> = tvxFlow {
        localDataSource.getVoiceMessageSound(uniqueId) ?: remoteDataSource.fetchVoiceMessageSound(uniqueId)
    }

    private fun withVoiceMessage(key: ExtensionEntityKey): List<CallRecordDTO> =
        localDataSource.getExtensionCallRecords(key.key).filter { it.voiceMessage != null }.sortedByDescending { it.connected }
}
