package se.valtatix.android.otg.features.history

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.launch
import se.valtatix.android.otg.module.voicemessage.VoiceMessageContract
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.TVXTheme

/** The history tab: the user's voice messages, each played with the MediaPlayer when its row is tapped. */
class HistoryFragment : LoggedInFragment(), VoiceMessageContract.VoiceMessageView {
    private val viewModel: HistoryViewModel by viewModels { HistoryViewModelFactory(log()) }
    private var player: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { TVXTheme { HistoryScreen(viewModel, this@HistoryFragment) } }
        }

    override fun playClicked(callRecord: CallRecord) {
        val uniqueId = callRecord.callRecordDTO.voiceMessage?.uniqueId ?: return
        lifecycleScope.launch {
            viewModel.repository.request(viewModel.repository.voiceMessageSound(uniqueId), successHandler = { play(uniqueId, it) })
        }
    }

    /** Plays the recording from a file in the cache folder; a new one stops the one playing. */
    private fun play(uniqueId: String, sound: ByteArray) {
        val file = File(requireContext().cacheDir, "voicemessage-$uniqueId").apply { writeBytes(sound) }
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(file.path)
            setOnCompletionListener { done ->
                done.release()
                if (player === done) player = null
            }
            prepare()
            start()
        }
    }

    override fun onStop() {
        player?.release()
        player = null
        super.onStop()
    }
}
