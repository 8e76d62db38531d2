/*
 * Lists the customer's sounds in a ListView, with an optional description header and an optional
 * standard sound first. Sounds are fetched from the API client off the main thread. The result
 * replaces both the sounds list, used to resolve taps, and the adapter rows, which mark the
 * current sound. A tap sends the sound as the fragment result under the key given in the
 * arguments, then pops the screen.
 */
package se.valtatix.android.otg.features.queue.overview.info.waitingmusic

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.FragmentSoundMangerBinding
import se.valtatix.android.otg.shared.adapter.KeyValueAdapter
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.api.internal.dto.SoundDTO
import se.valtatix.api.internal.entity.QueueEntityKey

/**
 * Picks one of the customer's sounds (the standard sound first, when shown): the sound goes back
 * as the fragment result requestKey, bundle entry "SOUND". The current sound is marked.
 */
class QueueWaitingMusicFragment : ValtatixSecondPaneFragment() {
    /** What the sound is for. */
    enum class Type { WELCOME, WAITING, SHAREDVOICEMAIL }

    /**
     * Non-null only between onCreateView and onDestroyView. The !! reads rely on being called
     * inside that span.
     */
    private var _binding: FragmentSoundMangerBinding? = null
    /**
     * Empty until the fetch succeeds, so taps before then find no sound and do nothing.
     */
    private var sounds: List<SoundDTO> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSoundMangerBinding.inflate(inflater, container, false)
        fragmentRootView = _binding!!.root
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        toolbarTitle = args.getString(TITLE)
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding!!
        binding.floatingBtn.root.visibility = View.GONE
        binding.emptyElement.text = getString(R.string.queue_no_sounds)
        // The empty text shows whenever the adapter has no rows, including while the fetch is
        // still running.
        binding.listView.emptyView = binding.emptyElement
        // Added as not selectable. It shifts every sound row down by one.
        args.getString(DESCRIPTION)?.let { description ->
            binding.listView.addHeaderView(TextView(requireContext()).apply { text = description; setPadding(48, 48, 48, 24) }, null, false)
        }
        val adapter = KeyValueAdapter(requireActivity(), emptyList())
        binding.listView.adapter = adapter
        // Subtracts the header count to index into sounds. For example, with a description header,
        // position 1 maps to sounds[0]. Any position outside sounds gives null and is ignored.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            sounds.getOrNull(position - binding.listView.headerViewsCount)?.let { sound ->
                setFragmentResult(args.getString(REQUEST_KEY)!!, bundleOf("SOUND" to sound))
                // Pops only after the result is set, so the listener registered for that request
                // key gets the sound.
                navigationController.pop()
            }
        }
        // The standard sound is kept only when SHOW_STANDARD is true and the argument is a
        // SoundDTO. Otherwise it is null and listOfNotNull drops it.
        val standard = (args.getSerializable(STANDARD_SOUND) as? SoundDTO).takeIf { args.getBoolean(SHOW_STANDARD) }
        // Fetched on the io scheduler, with results handled on the main thread. On error, the
        // handler is called and sounds keeps its previous value.
        handleSubscription(ValtatixApplication.getApiClient().getSounds(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fetched ->
                sounds = listOfNotNull(standard) + fetched
                val current = args.getString(RECORDING_PIN)
                // Marks each sound whose recordingPIN equals the RECORDING_PIN argument. A null
                // argument marks none, and several sounds sharing that PIN would all be marked.
                adapter.setData(sounds.map { Pair(it.name, if (current != null && it.recordingPIN == current) "✓" else "") })
            }, { SubscriberErrorHandler.handleThrowable(implementersContext, LOG, it) }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the binding does not outlive the view.
        _binding = null
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(QueueWaitingMusicFragment::class.java)
        private const val QUEUE = "QUEUE"
        private const val RECORDING_PIN = "RECORDING_PIN"
        private const val SELECTED = "SELECTED"
        private const val TITLE = "TITLE"
        private const val TYPE = "TYPE"
        private const val DESCRIPTION = "DESCRIPTION"
        private const val STANDARD_SOUND = "STANDARD_SOUND"
        private const val SHOW_STANDARD = "SHOW_STANDARD"
        private const val REQUEST_KEY = "REQUEST_KEY"

        fun newInstance(
            queueKey: QueueEntityKey?,
            recordingPIN: String?,
            selectedSound: SoundDTO?,
            title: String,
            type: Type,
            description: String?,
            standardSound: SoundDTO?,
            showStandardSound: Boolean,
            requestKey: String = "DEFAULT_PICK_SOUND_REQUEST"
        ): QueueWaitingMusicFragment = QueueWaitingMusicFragment().apply {
            // Every value is stored in the bundle. The sounds are read back with getSerializable,
            // so they must be Serializable. REQUEST_KEY always gets a value, which the click
            // handler's !! relies on.
            arguments = bundleOf(
                QUEUE to queueKey, RECORDING_PIN to recordingPIN, SELECTED to selectedSound, TITLE to title, TYPE to type,
                DESCRIPTION to description, STANDARD_SOUND to standardSound, SHOW_STANDARD to showStandardSound, REQUEST_KEY to requestKey
            )
        }
    }
}
