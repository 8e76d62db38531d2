/*
 * Shows a queue's welcoming setup as a list: row 0 holds the welcome sound name, and each later
 * row holds one unavailable profile with how its calls are handled. setQueueInfo rebuilds the
 * parallel lists settings and profiles from a QueueDTO. onResume reloads the queue from the API
 * client cache and passes it to setQueueInfo, so the list refreshes each time the fragment
 * resumes. A picked sound arrives as a fragment result, updates row 0 and goes to updateQueueDTO
 * on a queue object. Only admins can open the sound manager or the row screens.
 */
package se.valtatix.android.otg.features.queue.welcoming

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import java.util.LinkedList

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.FragmentQueueWelcomingBinding
import se.valtatix.android.otg.features.queue.QueueFragment
import se.valtatix.android.otg.features.queue.overview.info.waitingmusic.QueueWaitingMusicFragment
import se.valtatix.android.otg.features.queue.welcoming.profilenotavailable.QueueWelcomingProfileNotAvaliableFragment
import se.valtatix.android.otg.shared.ktextensions.nullSafeCheck
import se.valtatix.android.otg.shared.utils.ExtensionUtils
import se.valtatix.android.otg.shared.utils.QueueUtils
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.SoundDTO

class QueueWelcomingFragment : QueueFragment() {
    private var _binding: FragmentQueueWelcomingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private var mAdapter: KeyValueAdapterAdmin? = null
    /**
     * Holds only unavailable profiles, in the same order as settings rows 1 onward, so list
     * position i maps to profiles[i - 1].
     */
    private var profiles = mutableListOf<ProfileDTO>()
    /**
     * Rows of label and value; after setQueueInfo with a non-null queue, index 0 is the welcoming
     * sound row.
     */
    internal var settings: MutableList<Pair<String, String>> = LinkedList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so results are delivered only while it
        // is at least started.
        parentFragmentManager.setFragmentResultListener("DEFAULT_PICK_SOUND_REQUEST", this) { _, bundle ->
            val soundDTO = bundle.getSerializable("SOUND") as SoundDTO
            val soundName = soundDTO.name

            // Relies on mAdapter, which is created in onViewCreated.
            updateWelcomingSound(soundName)

            mQueueDTO?.let { queue ->
                val updatedQueue = createEmptyQueueWithKeyFromQueueDTO(queue).apply {
                    welcomeSound = soundDTO
                }
                updateQueueDTO(updatedQueue)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentQueueWelcomingBinding.inflate(inflater, container, false)
        // Set before delegating to the base onCreateView, whose result becomes this fragment's
        // view.
        fragmentRootView = binding.root
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manageSoundsView = binding.manageSoundButton.rootview

        val key = manageSoundsView.findViewById<TextView>(R.id.key)
        key.text = getString(R.string.queue_managage_your_sounds)
        val value = manageSoundsView.findViewById<View>(R.id.value)
        // The manage-sounds row reuses a key/value row, so the value is hidden to leave only the
        // label.
        value.visibility = View.GONE

        if (ExtensionUtils.isAdmin) {
            manageSoundsView.setOnClickListener {
                navigationController.push(
                    requireActivity(),
                    QueueSoundManagerFragment.newInstance()
                )
            }
        }
        else {
            // Non-admins get no click listener, so the label is greyed and the arrow hidden.
            key.setTextColor(AppColors.appMidGrey.toArgb())
            manageSoundsView.findViewById<View>(R.id.right_arrow).visibility = View.INVISIBLE
        }

        mAdapter = KeyValueAdapterAdmin(requireActivity(), settings, ExtensionUtils.isAdmin)
        binding.activityQueueWelcomingList.adapter = mAdapter

        binding.activityQueueWelcomingList.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->

            if (!ExtensionUtils.isAdmin) return@OnItemClickListener

            // Position 0 is the welcoming sound row; it opens the picker in WELCOME mode with the
            // current recording PIN.
            if (i == 0) {
                val description = getString(R.string.queue_select_welcoming_sound_description)
                val title = getString(R.string.open)
                val fragment = QueueWaitingMusicFragment.newInstance(
                    mQueueEntityKey,
                    mQueueDTO?.welcomeSound?.recordingPIN,
                    null,
                    title,
                    QueueWaitingMusicFragment.Type.WELCOME,
                    description,
                    null,
                    false
                )
                navigationController.push(requireActivity(), fragment)
            }
            else {
                // For example, position 3 maps to profiles[2], the third unavailable profile.
                // Navigation happens only when the queue has a key.
                val profile = profiles[i - 1]
                mQueueDTO?.key?.let {
                    navigationController.push(
                        requireActivity(),
                        QueueWelcomingProfileNotAvaliableFragment.newInstance(
                            profile,
                            it
                        )
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun setQueueInfo(queueDTO: QueueDTO?) {
        // A null queue leaves the previous rows in place.
        if (queueDTO == null) return
        settings.clear()
        profiles.clear()

        // Welcoming sound
        settings.add(
            Pair(
                getString(R.string.open),
                queueDTO.welcomeSound?.name ?: getString(R.string.queue_no_welcoming_sound),
            )
        )

        // Profiles unavailable
        queueDTO.profiles?.let { profiles ->
            profiles.filter { profile -> !profile.available.nullSafeCheck() }.forEach { profile ->
                val welcomeHandlingMethod = QueueUtils.getWelcomeHandlingMethodForProfile(profile)
                // A method other than the two named ones, including null, shows the forward-call
                // text.
                val value = when (welcomeHandlingMethod) {
                    QueueUtils.WelcomeHandlingMethod.PLAY_SOUND_AND_REDIRECT_TO_SHARED_VOICEMAIL -> "Play sound and forward"
                    QueueUtils.WelcomeHandlingMethod.PLAY_SOUND_AND_HANGUP -> getString(R.string.queue_play_sound_and_hangup)
                    else -> getString(R.string.queue_forward_call)
                }

                // Both lists grow together so row positions stay aligned with profiles.
                settings.add(Pair(profile.description, value))
                this.profiles.add(profile)
            }
        }

        // Needs mAdapter, so setQueueInfo must not run before onViewCreated.
        mAdapter!!.setData(settings)
    }

    private fun updateWelcomingSound(soundName: String) {
        @Suppress("UNCHECKED_CAST")
        val item = mAdapter!!.getItem(0) as Pair<String, String>
        // Keeps the row 0 label and replaces only its value; this needs row 0 to exist.
        settings[0] = Pair(item.first, soundName)
        mAdapter!!.setData(settings)
    }

    override fun onResume() {
        super.onResume()
        // Get the latest queue from cache
        mQueueDTO = ValtatixApplication.apiClient.cache.getQueue(mQueueDTO?.key)
        setQueueInfo(mQueueDTO)
    }
}
