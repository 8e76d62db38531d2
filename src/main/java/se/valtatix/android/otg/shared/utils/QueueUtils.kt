package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.ProfileDTO

object QueueUtils {
    /** What a queue does with a call that comes while a profile keeps it unavailable. */
    enum class WelcomeHandlingMethod { PLAY_SOUND_AND_REDIRECT_TO_SHARED_VOICEMAIL, PLAY_SOUND_AND_HANGUP, FORWARD_CALL }

    /**
     * The profile's handling of calls: its sound played, then the call sent to its shared voicemail
     * box, or hung up without one; without a sound, the call is forwarded.
     */
    fun getWelcomeHandlingMethodForProfile(profile: ProfileDTO): WelcomeHandlingMethod? = when {
        profile.sound == null -> WelcomeHandlingMethod.FORWARD_CALL
        profile.voicemail != null -> WelcomeHandlingMethod.PLAY_SOUND_AND_REDIRECT_TO_SHARED_VOICEMAIL
        else -> WelcomeHandlingMethod.PLAY_SOUND_AND_HANGUP
    }
}
