package se.valtatix.android.otg.module.voicemessage

import se.valtatix.android.otg.features.history.CallRecord

/** Between a list of voice messages or recordings and the rows it shows. */
interface VoiceMessageContract {
    interface VoiceMessageView {
        /** The row of this call's recording was tapped: the recording plays. */
        fun playClicked(callRecord: CallRecord)
    }
}
