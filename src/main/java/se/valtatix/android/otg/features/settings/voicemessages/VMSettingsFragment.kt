/*
 * Shows and edits voicemail settings. List rows report taps and switch changes through
 * detailClicked and switchedOrToggled. These either open a sub-screen or dialog, or hand the
 * presenter the last settings DTO together with the new value. The presenter answers through
 * voiceMailSettingsUpdated, which caches the DTO in mVoicemailSettingsDTO and repaints every row,
 * so each later edit starts from the settings last shown. Cached settings are requested when the
 * view is created and fresh ones on every resume, while sound choices come back as fragment
 * results under the two request keys.
 */
package se.valtatix.android.otg.features.settings.voicemessages

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import se.valtatix.android.otg.R
import se.valtatix.android.otg.basecontracts.SettingContract
import se.valtatix.android.otg.databinding.FragmentVmSettingsBinding
import se.valtatix.android.otg.features.queue.overview.info.waitingmusic.QueueWaitingMusicFragment
import se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives.VMTouchToneAlternativesFragment
import se.valtatix.android.otg.module.bottomsheet.BottomSheetWithStandardOptions
import se.valtatix.android.otg.module.bottomsheet.OptionData
import se.valtatix.android.otg.module.bottomsheet.ViewType
import se.valtatix.android.otg.navigation.NavigationController
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.dialog.StringEditDialog
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.ktextensions.setSafeOnClickListener
import se.valtatix.android.otg.shared.ktextensions.toVisibleOrGone
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.view.ValtatixTypefaceSpan
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.SoundDTO
import se.valtatix.api.internal.dto.VoicemailNumbersDTO
import se.valtatix.api.internal.dto.VoicemailSettingsDTO

class VMSettingsFragment : ValtatixSecondPaneFragment(), SettingContract.ParentView, VMSettingsContract.View {

    private var _binding: FragmentVmSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until the presenter's first callback, and in that case the presenter setters and
     * sound pickers receive null.
     */
    private var mVoicemailSettingsDTO: VoicemailSettingsDTO? = null

    private val mPresenter: VMSettingsContract.Presenter

    init {

        // The presenter is built at construction time with this fragment as its view, so it exists
        // before any lifecycle callback runs.
        mPresenter = VMSettingsPresenter(this)
    }

    companion object {
        const val FRAGMENT_TAG = "voicemessagesettings"
        const val REQUEST_CODE_BUSY = "REQUEST_CODE_BUSY"
        const val REQUEST_CODE_UNANSWERED = "REQUEST_CODE_UNANSWERED"

        fun newInstance() = VMSettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered on the parent fragment manager with this fragment as lifecycle owner, so
        // results are only delivered while it is at least started. The picker pushed by
        // handleBusyClick answers under the same key, and a missing "SOUND" entry reaches the
        // presenter as a null sound.
        parentFragmentManager.setFragmentResultListener(REQUEST_CODE_BUSY, this) { _, bundle ->
            val sound: SoundDTO? = bundle.getSerializable("SOUND") as SoundDTO?
            mPresenter.setBusySound(mVoicemailSettingsDTO, sound)
        }

        // Same pattern as the busy listener, keyed to the picker opened by handleUnAnsweredClick.
        parentFragmentManager.setFragmentResultListener(REQUEST_CODE_UNANSWERED, this) { _, bundle ->
            val sound: SoundDTO? = bundle.getSerializable("SOUND") as SoundDTO?
            mPresenter.setUnansweredSound(mVoicemailSettingsDTO, sound)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentVmSettingsBinding.inflate(inflater, container, false)
        // The inflated root is handed to the base class through fragmentRootView before super is
        // called, and the view returned is whatever the base class produces.
        fragmentRootView = binding.root
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.loginListitem.setListener(this)
        binding.busyListitem.setListener(this)
        binding.unansweredListitem.setListener(this)
        binding.pinListitem.setListener(this)
        binding.notificationSmsListitem.setListener(this)
        binding.notificationEmailListitem.setListener(this)
        binding.alternativesListitem.setListener(this)

        // Fills the rows from cached settings right away, before the fresh request made in
        // onResume answers.
        mPresenter.getCachedVoiceMailSettings()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a sound picker or the alternatives
        // screen, so the rows reflect server-side changes.
        mPresenter.getVoiceMailSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // itself lives on.
        _binding = null
    }

    override fun setupToolbar() {
        super.setupToolbar()
        toolbarTitle = getString(R.string.setting_title_voicemail)
    }

    private fun handleBusyClick() {
        val sound = mVoicemailSettingsDTO?.busySound

        // The picker gets the current busy sound's recording PIN, the standard voicemail sound and
        // REQUEST_CODE_BUSY, which routes its result to the listener set up in onCreate.
        val fragment =
            QueueWaitingMusicFragment.newInstance(
                null,
                sound?.recordingPIN,
                null,
                getString(R.string.queue_select_sound),
                QueueWaitingMusicFragment.Type.SHAREDVOICEMAIL,
                null,
                mVoicemailSettingsDTO?.standardVoicemailSound,
                true,
                REQUEST_CODE_BUSY)

        navigationController.push(requireActivity(), fragment)
    }

    private fun handleUnAnsweredClick() {
        val sound = mVoicemailSettingsDTO?.unavailSound

        val fragment =
            QueueWaitingMusicFragment.newInstance(
                null,
                sound?.recordingPIN,
                null,
                getString(R.string.queue_select_sound),
                QueueWaitingMusicFragment.Type.SHAREDVOICEMAIL,
                null,
                mVoicemailSettingsDTO?.standardVoicemailSound,
                true,
                REQUEST_CODE_UNANSWERED)

        navigationController.push(requireActivity(), fragment)
    }

    private fun handleAlternativesClick() {
        val fragment = VMTouchToneAlternativesFragment.newInstance()

        // Pushes through a new NavigationController on the activity's supportFragmentManager
        // rather than the inherited navigationController, and does nothing when the fragment is
        // detached.
        activity?.let { activity ->
            NavigationController(activity.supportFragmentManager).push(activity, fragment)
        }
    }

    private fun handlePinClick() {
        // The dialog is prefilled with the current PIN and given the pin_code title plus the
        // values 4 and 6. Only onStringUpdated forwards the text to the presenter.
        activity?.let { activity ->
            StringEditDialog(
                activity,
                mVoicemailSettingsDTO?.pin,
                object : StringEditDialog.OnStringUpdatedListener {

                    override fun onStringUpdated(string: String) {
                        mPresenter.setPin(mVoicemailSettingsDTO, string)
                    }

                    override fun onStringSet(string: String) {
                    }

                }, R.string.pin_code, 4, 6)
        }
    }

    ///////////
    // VIEWS //
    ///////////

    override fun detailClicked(viewId: Int) {
        // Ids that match none of these rows are ignored; the login and notification rows are
        // handled in switchedOrToggled instead.
        when (viewId) {
            binding.busyListitem.id -> handleBusyClick()
            binding.unansweredListitem.id -> handleUnAnsweredClick()
            binding.pinListitem.id -> handlePinClick()
            binding.alternativesListitem.id -> handleAlternativesClick()
        }
    }

    override fun switchedOrToggled(viewId: Int, newCheckedState: Boolean) {
        when (viewId) {
            binding.loginListitem.id ->
                mPresenter.setLogin(mVoicemailSettingsDTO, newCheckedState)

            binding.notificationSmsListitem.id ->
                mPresenter.setNotificationSms(mVoicemailSettingsDTO, newCheckedState)

            binding.notificationEmailListitem.id ->
                mPresenter.setNotificationEmail(mVoicemailSettingsDTO, newCheckedState)
        }
    }

    override fun voiceMailSettingsUpdated(vmSettings: VoicemailSettingsDTO) {
        // Cached before the rows are set up, so every tap or toggle that follows sends this DTO to
        // the presenter.
        mVoicemailSettingsDTO = vmSettings
        setupLogin(vmSettings)
        setupPin(vmSettings)
        setupPlayback(vmSettings)
        setupNotificationEmail(vmSettings)
        setupNotificationSms(vmSettings)
        setupAlternatives(vmSettings)
        setupInfoView(vmSettings)
    }

    //////////
    // MISC //
    //////////

    private fun setupLogin(vmSettings: VoicemailSettingsDTO) {

        // A null autoLogin counts as false, so the switch shows checked and the PIN row stays
        // visible. When autoLogin is true the switch is shown unchecked and the PIN row is hidden.
        val activated = vmSettings.autoLogin ?: false
        binding.loginListitem.setCheckedSilent(!activated)

        setPinVisibility(!activated)
    }

    private fun setupPin(vmSettings: VoicemailSettingsDTO) {
        binding.pinListitem.setValue(vmSettings.pin)
    }

    private fun setupPlayback(vmSettings: VoicemailSettingsDTO) {
        // A null sound leaves the row's previous text unchanged rather than clearing it.
        vmSettings.busySound?.let {
            binding.busyListitem.setValue(it.name)
        }

        vmSettings.unavailSound?.let {
            binding.unansweredListitem.setValue(it.name)
        }
    }

    private fun setupNotificationSms(vmSettings: VoicemailSettingsDTO) {
        // A null noticeSMS counts as off; the charges subtext and its separator are shown only
        // when the notice is on.
        val notify = vmSettings.noticeSMS ?: false

        val vis = notify.toVisibleOrGone()

        binding.notificationSmsListitem.setCheckedSilent(notify)

        binding.subtextChargesmayapply.visibility = vis
        binding.separatorBelowGeneralSettings.root.visibility = vis
    }

    private fun setupNotificationEmail(vmSettings: VoicemailSettingsDTO) {
        // Mirrors the SMS setup: the attached-files subtext and its separator follow the email
        // switch state.
        val notify = vmSettings.noticeEmail ?: false

        val vis = notify.toVisibleOrGone()

        binding.notificationEmailListitem.setCheckedSilent(notify)

        binding.subtextFilesAttached.visibility = vis
        binding.separatorBelowNotificationEmailListitem.root.visibility = vis
    }

    private fun setupInfoView(vmSettings: VoicemailSettingsDTO) {
        // Without voicemail numbers, both the info text and the call sheet keep whatever they had
        // before.
        vmSettings.voicemailNumbers?.let { voicemailNumbersDTO ->

            val speedDialString =
                getSpannableNumberString(
                    requireContext(),
                    voicemailNumbersDTO.speedDialNumber.number,
                    requireContext().resources.getString(R.string.voicemail_info_speeddial)
                )
            val numberString =
                getSpannableNumberString(
                    requireContext(),
                    voicemailNumbersDTO.number.number,
                    requireContext().resources.getString(R.string.voicemail_info_external_number)
                )

            // TextUtils.concat keeps the bold spans of both parts while joining them with a space.
            binding.vmInfoSpeeddialNumber.text = TextUtils.concat(speedDialString, " ", numberString)

            setupBottomDialog(voicemailNumbersDTO)
        }
    }

    private fun setupBottomDialog(numbersDTO: VoicemailNumbersDTO) {

        // Declared before the options so their callbacks capture this variable and can dismiss the
        // sheet once it is assigned below.
        var bottomDialog: BottomSheetWithStandardOptions<ViewBinding>? = null

        val options = ArrayList<OptionData>()
        val extraText = getString(R.string.call)

        val speedDialOption =
            OptionData(
                extraText + " " + numbersDTO.speedDialNumber.number,
                null,
                R.drawable.ic_call_white_24dp,
                null,
                ViewType.SINGLELINE_THEME1,
                functionCallback = {
                    call(numbersDTO.speedDialNumber)
                    bottomDialog?.dismiss()
                })

        val numberOption =
            OptionData(
                "$extraText ${numbersDTO.number.number}",
                null,
                R.drawable.ic_call_white_24dp,
                null,
                ViewType.SINGLELINE_THEME1,
                functionCallback = {
                    call(numbersDTO.number)
                    bottomDialog?.dismiss()
                })

        options.add(speedDialOption)
        options.add(numberOption)

        bottomDialog = BottomSheetWithStandardOptions(
            requireActivity(),
            options)

        // Each settings update builds a new sheet and replaces the click listener, so a tap always
        // shows the numbers from the latest update.
        binding.vmInfoSpeeddialNumber.setSafeOnClickListener {
            bottomDialog?.show()
        }
    }

    private fun getSpannableNumberString(context: Context, number: String, spannableName: String): SpannableString {
        // The span assumes the formatted text ends with the number followed by exactly one
        // character. For example, "Call 555." has length 9 and the number has length 3, so the
        // span covers indices 5 to 8, which is "555".
        val str = String.format(spannableName, number)
        val spannableString = SpannableString(str)
        val typefaceSpan = ValtatixTypefaceSpan(context, R.style.H3Bold, Color.WHITE)
        spannableString.setSpan(typefaceSpan, spannableString.length - 1 - number.length, spannableString.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun getAlternativesString(vmSettings: VoicemailSettingsDTO): String {
        // Each enabled option maps to its digit: leaveMessage gives 1, hold gives 2, any redial
        // type other than NONE, UNKNOWN or null gives 3, and operator gives 9. The digits are
        // sorted and joined with ", ", so all four enabled gives "1, 2, 3, 9" and none gives an
        // empty string.
        val altList = ArrayList<Int>()
        if (vmSettings.leaveMessage == true) {
            altList.add(1)
        }

        if (vmSettings.hold == true) {
            altList.add(2)
        }

        if (vmSettings.redialType != VoicemailSettingsDTO.RedialType.NONE &&
            vmSettings.redialType != VoicemailSettingsDTO.RedialType.UNKNOWN &&
            vmSettings.redialType != null) {
            altList.add(3)
        }

        if (vmSettings.operator == true) {
            altList.add(9)
        }

        altList.sort()

        var altString = ""

        altList.forEachIndexed { i, alt ->
            if (i > 0) {
                altString += ", "
            }

            altString += "$alt"
        }

        return altString
    }

    private fun setupAlternatives(vmSettings: VoicemailSettingsDTO) {
        binding.alternativesListitem.setValue(getAlternativesString(vmSettings))
    }

    private fun call(number: NumberDTO) {
        // Only the number string is passed on, with null as the second TvxNumber argument and
        // false as the call flag.
        ContactHelper.performCall(requireActivity(), TvxNumber(number.number, null), false)
    }

    private fun setPinVisibility(visible: Boolean) {
        // The PIN row and its separator are shown or hidden together so no stray divider is left
        // behind.
        val vis = visible.toVisibleOrGone()

        binding.pinListitem.visibility = vis
        binding.separatorPinListitem.root.visibility = vis
    }
}
