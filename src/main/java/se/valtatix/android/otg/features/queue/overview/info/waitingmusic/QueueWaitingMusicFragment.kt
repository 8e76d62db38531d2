package se.valtatix.android.otg.features.queue.overview.info.waitingmusic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.theme.TVXTheme
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.android.otg.theme.subtitle2Regular
import se.valtatix.api.internal.dto.SoundDTO
import se.valtatix.api.internal.entity.QueueEntityKey

/**
 * Picks a sound: the standard sound (when given), then the recorded sounds of the server (the
 * user's own when privateSounds); the current one is marked. The sound picked goes back as "SOUND"
 * of the fragment result requestKey, and the picker closes.
 */
class QueueWaitingMusicFragment : LoggedInFragment() {

    enum class Type { WELCOME, SHAREDVOICEMAIL }

    private val sounds = mutableStateListOf<SoundDTO>()

    private val standardSound: SoundDTO?
        get() = requireArguments().getSerializable(ARG_STANDARD_SOUND) as SoundDTO?

    private val currentRecordingPIN: String?
        get() = requireArguments().getString(ARG_RECORDING_PIN) ?: (requireArguments().getSerializable(ARG_SOUND) as SoundDTO?)?.recordingPIN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                TVXTheme {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.appBackgroundSettings)
                            .verticalScroll(rememberScrollState())
                            .padding(MaterialTheme.spacing.medium)
                    ) {
                        Text(requireArguments().getString(ARG_TITLE).orEmpty(), style = MaterialTheme.typography.h2Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey))
                        requireArguments().getString(ARG_DESCRIPTION)?.let {
                            Text(it, style = MaterialTheme.typography.subtitle2Regular.copy(color = MaterialTheme.colorScheme.appMidGrey))
                        }
                        sounds.forEach { sound ->
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable { pick(sound) },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(sound.name.orEmpty(), Modifier.weight(1f), style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey))
                                RadioButton(selected = sound.recordingPIN != null && sound.recordingPIN == currentRecordingPIN, onClick = { pick(sound) })
                            }
                        }
                    }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        handleSubscription(
            ValtatixApplication.apiClient.getSounds(requireArguments().getBoolean(ARG_PRIVATE_SOUNDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    sounds.clear()
                    sounds.addAll(listOfNotNull(standardSound) + list.filter { it.recordingPIN != standardSound?.recordingPIN })
                }, { SubscriberErrorHandler.handleThrowable(context, logger, it) })
        )
    }

    private fun pick(sound: SoundDTO) {
        parentFragmentManager.setFragmentResult(requireArguments().getString(ARG_REQUEST_KEY)!!, bundleOf("SOUND" to sound))
        parentFragmentManager.popBackStack()
    }

    companion object {
        private const val ARG_QUEUE_KEY = "QUEUE_KEY"
        private const val ARG_RECORDING_PIN = "RECORDING_PIN"
        private const val ARG_SOUND = "SOUND"
        private const val ARG_TITLE = "TITLE"
        private const val ARG_TYPE = "TYPE"
        private const val ARG_DESCRIPTION = "DESCRIPTION"
        private const val ARG_STANDARD_SOUND = "STANDARD_SOUND"
        private const val ARG_PRIVATE_SOUNDS = "PRIVATE_SOUNDS"
        private const val ARG_REQUEST_KEY = "REQUEST_KEY"

        /** The sound chosen now is the one with recordingPIN (or sound); privateSounds lists the user's own recordings. */
        fun newInstance(
            queueKey: QueueEntityKey?,
            recordingPIN: String?,
            sound: SoundDTO?,
            title: String,
            type: Type,
            description: String?,
            standardSound: SoundDTO?,
            privateSounds: Boolean,
            requestKey: String = "DEFAULT_PICK_SOUND_REQUEST"
        ) = QueueWaitingMusicFragment().apply {
            arguments = bundleOf(
                ARG_QUEUE_KEY to queueKey, ARG_RECORDING_PIN to recordingPIN, ARG_SOUND to sound, ARG_TITLE to title,
                ARG_TYPE to type, ARG_DESCRIPTION to description, ARG_STANDARD_SOUND to standardSound,
                ARG_PRIVATE_SOUNDS to privateSounds, ARG_REQUEST_KEY to requestKey
            )
        }
    }
}
