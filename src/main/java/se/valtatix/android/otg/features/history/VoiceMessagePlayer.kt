package se.valtatix.android.otg.features.history

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.module.voicemessage.VoiceMessageContract
import se.valtatix.stubs.AudioStub

/**
 * Plays the voice messages of a list on the device's player: a tapped row's recording is fetched,
 * kept in a file of the cache folder and played from there.
 */
class VoiceMessagePlayer(private val repository: HistoryRepository, private val scope: CoroutineScope) :
    VoiceMessageContract.VoiceMessageView {

    /** The unique id of the voice message played last, or null. */
    var playing: String? by mutableStateOf(null)
        private set

    override fun playClicked(callRecord: CallRecord) {
        val uniqueId = callRecord.callRecordDTO.voiceMessage?.uniqueId ?: return
        scope.launch {
            repository.request(repository.voiceMessageSound(uniqueId), successHandler = { play(uniqueId, it) })
        }
    }

    private fun play(uniqueId: String, sound: ByteArray) {
        val file = File(ValtatixApplication.appContext!!.cacheDir, "voicemessage-$uniqueId").apply { writeBytes(sound) }
        AudioStub.play(file.path)
        playing = uniqueId
    }
}
