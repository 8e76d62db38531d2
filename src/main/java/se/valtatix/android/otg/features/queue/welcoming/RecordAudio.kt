package se.valtatix.android.otg.features.queue.welcoming

import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.showSnackBar
import se.valtatix.stubs.AudioStub

/** Once the microphone is allowed: records a new sound with the device's recorder. */
fun recordAudioGranted(fragment: QueueSoundManagerFragment): (Array<String>?) -> Unit = {
    AudioStub.record()
}

/** Without the microphone no sound can be recorded: says so. */
fun recordAudioDenied(fragment: QueueSoundManagerFragment): (Array<String>?) -> Unit = {
    fragment.showSnackBar(R.string.queue_record_permission_denied)
}
