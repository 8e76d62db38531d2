package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.VoicemailDTO

object VoicemailUtils {
    /** The messages in the voicemail box that nobody has listened to yet. */
    fun getUnreadVoicemessageCount(voicemail: VoicemailDTO): Int =
        voicemail.voiceMessages.orEmpty().count { it != null && it.listened != true }
}
