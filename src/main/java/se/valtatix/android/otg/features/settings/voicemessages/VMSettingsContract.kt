/*
 * Declares the calls between the voicemail settings views and their presenter. The presenter reads
 * settings from the cache or the server and sends changes. Settings reach the view through
 * voiceMailSettingsUpdated.
 */
package se.valtatix.android.otg.features.settings.voicemessages

import se.valtatix.android.otg.basecontracts.BaseContract
import se.valtatix.api.internal.dto.SoundDTO
import se.valtatix.api.internal.dto.VoicemailSettingsDTO

/** Between the voicemail settings screens (views) and VMSettingsPresenter. */
interface VMSettingsContract {

    interface View : BaseContract.View {
        /**
         * The view's only callback; settings of any origin arrive here as a whole DTO.
         */
        fun voiceMailSettingsUpdated(vmSettings: VoicemailSettingsDTO)
    }

    /** Each setter sends the one change for the settings shown (none when there are none yet). */
    interface Presenter : BaseContract.Presenter {
        /**
         * Cached and server reads are separate calls, so a caller can show cached settings before
         * the server answers.
         */
        fun getCachedVoiceMailSettings()
        fun getVoiceMailSettings()
        /**
         * Takes a whole DTO, unlike the setters below, which each name one field and take the
         * settings currently shown.
         */
        fun updateVoiceMailSettings(newSettingsDTO: VoicemailSettingsDTO)
        fun setOperator(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean)
        fun setLeaveMessage(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean)
        fun setOnHold(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean)
        fun setOperatorNumber(voiceMailSettingsDTO: VoicemailSettingsDTO?, updated: String)
        fun setLogin(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean)
        fun setPin(voiceMailSettingsDTO: VoicemailSettingsDTO?, updated: String)
        fun setNotificationSms(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean)
        fun setNotificationEmail(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean)
        /**
         * The callback choice is passed as an Int, not as a redial type.
         */
        fun setCallBack(voiceMailSettingsDTO: VoicemailSettingsDTO?, which: Int)
        fun setBusySound(voiceMailSettingsDTO: VoicemailSettingsDTO?, soundDTO: SoundDTO?)
        fun setUnansweredSound(voiceMailSettingsDTO: VoicemailSettingsDTO?, soundDto: SoundDTO?)
    }
}
