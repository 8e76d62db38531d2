/*
 * Shows the list of sounds fetched from the API, opens a selected sound in a player screen, and
 * asks for microphone permission when the floating add button is pressed. On each onResume,
 * initializeGUI loads the sounds on an io thread and delivers them on the main thread. It puts
 * each name into the adapter and keeps the DTO list, so a clicked row position can be mapped back
 * to its sound. The binding is valid only between onCreateView and onDestroyView.
 */
package se.valtatix.android.otg.features.queue.welcoming

import android.Manifest
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.FragmentSoundMangerBinding
import se.valtatix.android.otg.shared.adapter.KeyValueAdapter
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.SoundDTO

class QueueSoundManagerFragment : ValtatixSecondPaneFragment(), AdapterView.OnItemClickListener {

    private var _binding: FragmentSoundMangerBinding? = null
    /**
     * Throws if it is read outside the view lifecycle, for example in a late callback after
     * onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    var fetchSoundsDisposable: Disposable? = null

    private lateinit var mAdapter: KeyValueAdapter

    private var soundDTOs: List<SoundDTO>? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSoundMangerBinding.inflate(inflater, container, false)
        // This is set before delegating to super.onCreateView, whose returned view becomes this
        // fragment's view.
        fragmentRootView = binding.root
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyElement.text = getString(R.string.queue_no_sounds)
        // The empty view shows the "no sounds" text whenever the adapter has no rows, including
        // before the first fetch completes.
        binding.listView.setEmptyView(binding.emptyElement)

        // The adapter starts empty and is filled by initializeGUI.
        mAdapter = KeyValueAdapter(requireActivity(), emptyList())
        binding.listView.adapter = mAdapter
        binding.listView.onItemClickListener = this

        binding.floatingBtn.floatingAddButton.apply {
            backgroundTintList = ColorStateList.valueOf(AppColors.appBrand.toArgb())
            setColorFilter(AppColors.iconOnBrand.toArgb())
            setOnClickListener {
            // Requests RECORD_AUDIO and passes in callbacks built for this fragment, one for when
            // permission is granted and one for when it is denied.
            askPermission(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                recordAudioGranted(this@QueueSoundManagerFragment),
                recordAudioDenied(this@QueueSoundManagerFragment),
                true
            )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, so it is refreshed after returning from other screens.
        initializeGUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initializeGUI() {
        // Any earlier fetch is dropped first, so repeated resumes never leave two subscriptions
        // updating the list.
        removeSubscription(fetchSoundsDisposable)
        fetchSoundsDisposable = ValtatixApplication.getApiClient().getSounds(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ soundDTOs: List<SoundDTO>? ->
                val mDataArray = mutableListOf<Pair<String, String>>()
                // On a null result the adapter is cleared, but the cached soundDTOs keeps its
                // previous list.
                if (soundDTOs != null) {
                    this.soundDTOs = soundDTOs
                    for (sound in soundDTOs) {
                        // Only the name is shown, and the value column is left empty.
                        mDataArray.add(Pair(sound.name, ""))
                    }
                }
                mAdapter.setData(mDataArray)
                mAdapter.notifyDataSetChanged()
                SubscriberErrorHandler.okRequest(implementersContext)
            }, { e: Throwable ->
                SubscriberErrorHandler.handleThrowable(implementersContext, LOG, e)
            })

        handleSubscription(fetchSoundsDisposable)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Row positions match indices in the cached list, so the third row (position 2) opens
        // soundDTOs[2]. If nothing has loaded yet, the click does nothing.
        val soundDTO = soundDTOs?.get(position)
        soundDTO?.let { dto ->
            val fragment = SoundPlayerFragment.newInstance(dto)
            navigationController.push(requireActivity(), fragment)
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(QueueSoundManagerFragment::class.java)
        fun newInstance(): QueueSoundManagerFragment {
            return QueueSoundManagerFragment()
        }
    }
}
