/*
 * A ConstraintLayout that shows one call record as an audio player button. Either constructor
 * inflates the button layout into the view. setup then stores the record, writes a rounded
 * duration label, hides and colours the new-item dot, and sends taps to the voice message view's
 * playClicked. setup must run before callRecord is read, because the lateinit property is only
 * assigned there.
 */
package se.valtatix.android.otg.features.history.historydetail

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt
import se.valtatix.android.otg.R
import se.valtatix.android.otg.databinding.AudioPlayerButtonBinding
import se.valtatix.android.otg.features.history.CallRecord
import se.valtatix.android.otg.module.voicemessage.VoiceMessageContract
import se.valtatix.android.otg.shared.ktextensions.setSafeOnClickListener
import se.valtatix.android.otg.shared.utils.ImageHelperUtils
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb

class RecordedCallsView : ConstraintLayout {

    /**
     * Set only by setup; the click handler reads it when the tap happens, not when the handler is
     * created.
     */
    lateinit var callRecord: CallRecord

    private lateinit var binding: AudioPlayerButtonBinding

    constructor(context: Context) : super(context) {
        binding = AudioPlayerButtonBinding
            .inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = AudioPlayerButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setup(baseView: VoiceMessageContract.VoiceMessageView, historyItem: CallRecord) {

        callRecord = historyItem

        // Chooses the unit by duration: 0 or 1 s gives "second", 2 to 59 s gives "seconds", and 60
        // s or more is shown in whole minutes.
        binding.audioPlayerViewHolderButtonTimeText.text =
            if (historyItem.durationInSeconds < 2) {
                context.getString(
                    R.string.two_string_placeholder,
                    callRecord.durationInSeconds.toString(),
                    context.getString(R.string.second)
                )
            } else if (callRecord.durationInSeconds < 60) {
                context.getString(
                    R.string.two_string_placeholder,
                    callRecord.durationInSeconds.toString(),
                    context.getString(R.string.seconds)
                )
            } else {
                // Rounds to the nearest minute, so 89 s (1.48) shows 1 minute, 90 s (1.5) rounds
                // up to 2 minutes, and 60 to 89 s all show 1 minute.
                val amount = (callRecord.durationInSeconds / 60.0).roundToInt()
                context.getString(
                    R.string.two_string_placeholder,
                    amount.toString(),
                    if (amount < 2) context.getString(R.string.minute) else context.getString(R.string.minutes)
                )
            }


        binding.audioPlayerViewHolderNewIndicator.visibility = View.GONE


        // The dot still gets its red oval background, so it is styled correctly if it is made
        // visible later.
        binding.audioPlayerViewHolderNewIndicator.background =
            ImageHelperUtils.getColoredGradientDrawable(
                type = GradientDrawable.OVAL,
                withColorInt = AppColors.appRed.toArgb()
            )


        binding.root.setSafeOnClickListener {
            baseView.playClicked(callRecord)
        }
    }
}
