package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.ProfileDTO

object QueueUtils {
    /** What a queue does with a call that comes while a profile keeps it unavailable. */
    enum class WelcomeHandlingMethod { PLAY_SOUND_AND_REDIRECT_TO_SHARED_VOICEMAIL, PLAY_SOUND_AND_HANGUP, FORWARD_CALL }

    /**
     * The profile's handling of calls; null when the profile does not tell it (the API's profiles
     * carry no handling, so the call is forwarded, the default).
     */
    fun getWelcomeHandlingMethodForProfile(profile: ProfileDTO): WelcomeHandlingMethod? = null
}
