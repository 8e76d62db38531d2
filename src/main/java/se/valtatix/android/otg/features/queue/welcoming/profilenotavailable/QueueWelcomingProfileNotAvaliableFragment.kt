/*
 * Takes a profile from the arguments and asks QueueUtils how the queue welcomes calls under it. It
 * then shows one of three texts for that handling method. The detail button is hidden, so the
 * screen only informs.
 */
package se.valtatix.android.otg.features.queue.welcoming.profilenotavailable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.utils.QueueUtils
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.entity.EntityKey

/** What the queue does with calls while one of its profiles keeps it unavailable. */
class QueueWelcomingProfileNotAvaliableFragment : ValtatixSecondPaneFragment() {
    /**
     * Re-read from the arguments on each access. It is null when the entry is missing or isn't a
     * ProfileDTO.
     */
    private val profile: ProfileDTO? get() = arguments?.getSerializable(PROFILE) as? ProfileDTO

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_queue_detail, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarTitle = profile?.description
        super.onViewCreated(view, savedInstanceState)
        // A null profile gives a null method, which falls to the else branch.
        val method = profile?.let { QueueUtils.getWelcomeHandlingMethodForProfile(it) }
        view.findViewById<TextView>(R.id.queue_detail_text).text = getString(
            when (method) {
                QueueUtils.WelcomeHandlingMethod.PLAY_SOUND_AND_REDIRECT_TO_SHARED_VOICEMAIL -> R.string.queue_play_sound_and_forward
                QueueUtils.WelcomeHandlingMethod.PLAY_SOUND_AND_HANGUP -> R.string.queue_play_sound_and_hangup
                else -> R.string.queue_forward_call
            }
        )
        view.findViewById<View>(R.id.queue_detail_button).visibility = View.GONE
    }

    companion object {
        private const val PROFILE = "PROFILE"
        private const val QUEUE = "QUEUE"

        /**
         * Stores the profile under the PROFILE key that the getter reads.
         */
        fun newInstance(profile: ProfileDTO, queueKey: EntityKey<*>): QueueWelcomingProfileNotAvaliableFragment =
            QueueWelcomingProfileNotAvaliableFragment().apply { arguments = bundleOf(PROFILE to profile, QUEUE to queueKey) }
    }
}
