/*
 * Shows and edits the voicemail touch-tone options (leave a message, hold, callback, operator)
 * through a presenter. onViewCreated registers the fragment as listener on five list items, asks
 * the presenter for cached settings and draws every section with fallbacks. onResume requests
 * fresh settings on each resume. The presenter answers through voiceMailSettingsUpdated, which
 * stores the DTO and redraws all four sections. Toggles and detail taps send the stored DTO and
 * the new value back to the presenter, and the binding lives only between onCreateView and
 * onDestroyView.
 */
package se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.valtatix.android.otg.R
import se.valtatix.android.otg.basecontracts.SettingContract
import se.valtatix.android.otg.databinding.FragmentVmActiveAlternativesBinding
import se.valtatix.android.otg.features.settings.voicemessages.VMSettingsContract
import se.valtatix.android.otg.features.settings.voicemessages.VMSettingsPresenter
import se.valtatix.android.otg.shared.dialog.StringEditDialog
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.ktextensions.toVisibleOrGone
import se.valtatix.android.otg.shared.view.ValtatixTypefaceSpan
import se.valtatix.api.internal.dto.VoicemailSettingsDTO
import se.valtatix.api.internal.dto.VoicemailSettingsDTO.RedialType

class VMTouchToneAlternativesFragment : ValtatixSecondPaneFragment(),
	SettingContract.ParentView,
	VMSettingsContract.View {

	companion object {
		fun newInstance(): VMTouchToneAlternativesFragment = VMTouchToneAlternativesFragment()
		const val FRAGMENT_TAG = "ActiveAlternativesFragment"
	}

	private var _binding: FragmentVmActiveAlternativesBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView, so every setup method must run
	 * while the view exists.
	 */
	private val binding get() = _binding!!

	/**
	 * Null until the presenter delivers settings, so each section falls back to off, NONE or an
	 * empty number.
	 */
	private var mVoicemailSettingsDTO: VoicemailSettingsDTO? = null
	/**
	 * Created along with the fragment and given this fragment as its view.
	 */
	private val mPresenter: VMSettingsContract.Presenter = VMSettingsPresenter(this)

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		_binding = FragmentVmActiveAlternativesBinding.inflate(inflater, container, false)
		// The inflated root is handed to the base class before super.onCreateView, whose result
		// becomes the fragment's view.
		fragmentRootView = binding.root
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.apply {
			leaveMessageListitem.setListener(this@VMTouchToneAlternativesFragment)
			stayListitem.setListener(this@VMTouchToneAlternativesFragment)
			permitCallbackListitem.setListener(this@VMTouchToneAlternativesFragment)
			connectOperatorSwitchListitem.setListener(this@VMTouchToneAlternativesFragment)
			connectOperatorNumberListitem.setListener(this@VMTouchToneAlternativesFragment)
		}
		mPresenter.getCachedVoiceMailSettings()
		// Draws every section straight away, so the screen has content even if no settings have
		// been delivered yet.
		setupViews()
	}

	override fun onResume() {
		super.onResume()
		// Refetches on each resume, so changes made elsewhere appear when the user returns.
		mPresenter.getVoiceMailSettings()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the binding so the destroyed view hierarchy is not kept alive.
		_binding = null
	}

	private fun setupViews() {
		setupLeave()
		setupStay()
		setupCallBack()
		setupOperator()
	}

	// Builds: <message> "<suffix>" (bold), optionally followed by the "only played when engaged" note
	private fun buildSpannedDescription(
		res: Resources,
		suffix: String,
		addIfAlreadyOnSubTitle: Boolean
	): SpannableStringBuilder {
		// For a suffix abc this gives "abc" with the quotes, producing message, a space, the bold
		// quoted part and an optional CRLF-separated note.
		val quotedSuffix = "\"" + suffix + "\""
		val suffixSpan = SpannableString(quotedSuffix)
		val context = binding.leaveMessageDescription.context
		// The span covers the quotes too, and EXCLUSIVE_EXCLUSIVE keeps the later appended note
		// from taking on the bold white style.
		suffixSpan.setSpan(
			ValtatixTypefaceSpan(context, R.style.H3Bold, Color.WHITE),
			0,
			suffixSpan.length,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		return SpannableStringBuilder()
			.append(res.getString(R.string.message))
			.append(" ")
			.append(suffixSpan)
			.append(
				if (addIfAlreadyOnSubTitle) {
					"\r\n" + res.getString(R.string.only_played_when_engaged)
				} else {
					""
				}
			)
	}

	private fun setupLeave() {
		binding.leaveMessageListitem.setCheckedSilent(mVoicemailSettingsDTO?.leaveMessage ?: false)
		val resources = binding.leaveMessageDescription.context.resources
		binding.leaveMessageDescription.text = buildSpannedDescription(resources, resources.getString(R.string.to_leave_a_message), false)
	}

	private fun setupStay() {
		binding.stayListitem.setCheckedSilent(mVoicemailSettingsDTO?.hold ?: false)
		val resources = binding.stayDescription.context.resources
		// Passing true appends the "only played when engaged" line; hold and callback show it,
		// while leave-message and operator do not.
		binding.stayDescription.text = buildSpannedDescription(resources, resources.getString(R.string.to_hold_line), true)
	}

	private fun getStringForCallbackSelection(selected: RedialType): String {
		val resources = binding.permitCallbackDescription.context.resources
		return when (selected) {
			RedialType.LANDLINE -> resources.getString(R.string.redial_landline_value)
			RedialType.MOBILE_AND_LANDLINE -> resources.getString(R.string.redial_mobile_and_landline_value)
			RedialType.EVERYWHERE -> resources.getString(R.string.redial_everywhere_value)
			RedialType.NONE -> resources.getString(R.string.redial_none_value)
			RedialType.UNKNOWN -> resources.getString(R.string.unknown)
		}
	}

	private fun getCallBackSetting(): RedialType {
		// Both a missing DTO and a missing redialType give NONE.
		return mVoicemailSettingsDTO?.redialType ?: RedialType.NONE
	}

	private fun setupCallBack() {
		binding.permitCallbackListitem.setValue(getStringForCallbackSelection(getCallBackSetting()))
		val resources = binding.permitCallbackDescription.context.resources
		binding.permitCallbackDescription.text = buildSpannedDescription(resources, resources.getString(R.string.for_callback), true)
	}

	private fun setupOperator() {
		binding.connectOperatorSwitchListitem.setCheckedSilent(mVoicemailSettingsDTO?.operator ?: false)
		// The number row and its separator follow the same operator flag, so both are hidden
		// together when it is off or unknown.
		binding.connectOperatorNumberListitem.visibility = (mVoicemailSettingsDTO?.operator ?: false).toVisibleOrGone()
		binding.separatorConnectOperatorNumberListitem.root.visibility = (mVoicemailSettingsDTO?.operator ?: false).toVisibleOrGone()
		binding.connectOperatorNumberListitem.setValue(mVoicemailSettingsDTO?.operatorNumberDTO?.displayNumber ?: "")
		val resources = binding.connectOperatorDescription.resources
		binding.connectOperatorDescription.text = buildSpannedDescription(resources, resources.getString(R.string.to_talk_to_operator), false)
	}

	private fun handleOperatorNumberClicked() {
		val activity = this.activity
		// Without an attached activity the tap does nothing.
		if (activity != null) {
			val currentNumber = mVoicemailSettingsDTO?.operatorNumberDTO?.displayNumber
			StringEditDialog(activity, currentNumber, object : StringEditDialog.OnStringUpdatedListener {
				override fun onStringUpdated(updated: String) {
					// Only onStringUpdated reaches the presenter, passing the stored DTO, which
					// may still be null.
					mPresenter.setOperatorNumber(mVoicemailSettingsDTO, updated)
				}

				override fun onStringSet(set: String) {}
			}, R.string.vm_number_to_operator_title)
		}
	}

	private fun handlePermitCallBackClicked() {
		try {
			// Before settings have loaded, the callback tap is ignored.
			if (mVoicemailSettingsDTO != null) {
				val activity: FragmentActivity? = this.activity
				if (activity != null) {
					val items = arrayOf<CharSequence?>(
						getStringForCallbackSelection(RedialType.LANDLINE),
						getStringForCallbackSelection(RedialType.MOBILE_AND_LANDLINE),
						getStringForCallbackSelection(RedialType.EVERYWHERE),
						getStringForCallbackSelection(RedialType.NONE)
					)
					// The preselected index is the enum ordinal, which matches this four-item list
					// only while RedialType declares these values first and in this order. A tap
					// closes the dialog and sends its position (0 to 3) to the presenter.
					val dialog = MaterialAlertDialogBuilder(activity, R.style.AlertDialogMaterialStyle)
						.setSingleChoiceItems(items, getCallBackSetting().ordinal) { di, idx ->
							di?.dismiss()
							mPresenter.setCallBack(mVoicemailSettingsDTO, idx)
						}
						.create()
					dialog.show()
				}
			}
		} catch (e: Exception) {
			// Any exception while building the dialog is only printed, so the tap then has no
			// visible effect.
			e.printStackTrace()
		}
	}

	/**
	 * Routes by view id; the stay item maps to setOnHold, and any other id is ignored.
	 */
	override fun switchedOrToggled(viewId: Int, on: Boolean) {
		if (viewId == binding.connectOperatorSwitchListitem.id) {
			mPresenter.setOperator(mVoicemailSettingsDTO, on)
		} else if (viewId == binding.leaveMessageListitem.id) {
			mPresenter.setLeaveMessage(mVoicemailSettingsDTO, on)
		} else if (viewId == binding.stayListitem.id) {
			mPresenter.setOnHold(mVoicemailSettingsDTO, on)
		}
	}

	/**
	 * Only the operator-number and callback rows open an editor.
	 */
	override fun detailClicked(viewId: Int) {
		if (viewId == binding.connectOperatorNumberListitem.id) {
			handleOperatorNumberClicked()
		} else if (viewId == binding.permitCallbackListitem.id) {
			handlePermitCallBackClicked()
		}
	}

	override fun voiceMailSettingsUpdated(vmSettings: VoicemailSettingsDTO) {
		// Stores first, because every setup method reads mVoicemailSettingsDTO.
		mVoicemailSettingsDTO = vmSettings
		setupViews()
	}
}
