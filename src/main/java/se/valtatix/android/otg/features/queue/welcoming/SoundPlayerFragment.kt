/*
 * Shows one sound's name as the toolbar title and as text. Its button plays the sound through
 * AudioStub by name. The sound is read from the arguments on each access.
 */
package se.valtatix.android.otg.features.queue.welcoming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.api.internal.dto.SoundDTO
import se.valtatix.stubs.AudioStub

/** One of the customer's sounds, with a button that plays it on the device's player. */
class SoundPlayerFragment : ValtatixSecondPaneFragment() {
    /**
     * Re-read from the arguments on every access. It is null when there are no arguments or the
     * entry isn't a SoundDTO. The title and text are then empty and the button does nothing.
     */
    private val sound: SoundDTO? get() = arguments?.getSerializable(SOUND) as? SoundDTO

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_queue_detail, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarTitle = sound?.name
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.queue_detail_text).text = sound?.name
        // Plays by the sound's name only. A sound without a name makes the tap do nothing.
        view.findViewById<View>(R.id.queue_detail_button).setOnClickListener { sound?.name?.let { AudioStub.play(it) } }
    }

    companion object {
        private const val SOUND = "SOUND"

        /**
         * Stores the sound under the SOUND key that the getter reads.
         */
        fun newInstance(sound: SoundDTO): SoundPlayerFragment = SoundPlayerFragment().apply { arguments = bundleOf(SOUND to sound) }
    }
}
