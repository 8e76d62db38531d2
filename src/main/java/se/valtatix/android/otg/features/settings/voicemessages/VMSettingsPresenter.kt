/*
 * Drives the voicemail settings screen. It shows cached settings at once, fetches fresh ones from
 * the API on an IO thread, and delivers them to the view on the main thread. Each setter builds a
 * new DTO that carries only the current key and the one changed field, then passes it to
 * updateVoiceMailSettings. A successful update shows a confirmation and triggers a refetch, so the
 * view is refreshed from the server. Subscriptions are registered with the view through
 * handleSubscription and released through removeSubscription.
 */
package se.valtatix.android.otg.features.settings.voicemessages

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.api.internal.dto.SoundDTO
import se.valtatix.api.internal.dto.VoicemailSettingsDTO

class VMSettingsPresenter(val mView: VMSettingsContract.View): VMSettingsContract.Presenter {

    /**
     * Holds the latest settings fetch; each new fetch releases the previous one from the view
     * before replacing it.
     */
    private var settingsSubscription: Disposable? = null
    /**
     * Holds the most recent update request, kept so a finished one can be released from the view
     * on the next update.
     */
    private var updateSettingsDisposable: Disposable? = null

    private val log = LoggerFactory.getLogger(VMSettingsPresenter::class.java)

    override fun getCachedVoiceMailSettings() {
        // Synchronous cache read for the logged-in key. When nothing is cached, the view is not
        // called and keeps whatever it already shows.
        ValtatixApplication.apiClient.cache.getVoiceMailSettings(ValtatixApplication.getLoggedInKey())?.also { settings ->
            mView.voiceMailSettingsUpdated(settings)
        }
    }

    override fun getVoiceMailSettings() {
        // Releases the previous fetch before it is replaced, so the refetch after every update
        // does not leave older fetches registered here.
        mView.removeSubscription(settingsSubscription)
        settingsSubscription = ValtatixApplication.apiClient.getVoiceMailSettings(ValtatixApplication.getLoggedInKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result?.run {
                        // A null result is ignored; errors go to the shared handler rather than to
                        // the view.
                        mView.voiceMailSettingsUpdated(this)
                    }
                },{ throwable ->
                    SubscriberErrorHandler.handleThrowable(mView.getAppContext(), log, throwable)
                })
        mView.handleSubscription(settingsSubscription)
    }

    override fun updateVoiceMailSettings(newSettingsDTO: VoicemailSettingsDTO) {
        val observableRequest = ValtatixApplication.apiClient.updateVoicemailSetting(newSettingsDTO)
        // Only a finished update is dropped: one still running carries its own change.
        mView.removeSubscription(updateSettingsDisposable?.takeIf { it.isDisposed })
        updateSettingsDisposable = observableRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ opSuccess ->
                    if(opSuccess != null && opSuccess) {
                        SubscriberErrorHandler.okRequest(mView.getAppContext())
                        // Reloads from the server so the view shows the stored state rather than
                        // the partial DTO that was just sent.
                        getVoiceMailSettings()
                    }
                }, { error ->
                    run {
                        SubscriberErrorHandler.handleThrowable(mView.getAppContext(), log, error)
                    }
                })

        mView.handleSubscription(updateSettingsDisposable)
    }

    /**
     * Returns a new DTO holding only the key of the given settings, so each update sends one
     * changed field. Null input gives null, and every setter then sends no request.
     */
    private fun createBlankSettingsDTO(voicemailSettingsDTO: VoicemailSettingsDTO?): VoicemailSettingsDTO? {
        return voicemailSettingsDTO?.run {
            val vmsDto = VoicemailSettingsDTO()
            vmsDto.setKey(this.key)
            return vmsDto
        }
    }

    override fun setOperator(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.operator = on
            updateVoiceMailSettings(dto)
        }
    }

    override fun setLeaveMessage(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.leaveMessage = on
            updateVoiceMailSettings(dto)
        }
    }

    override fun setOnHold(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.hold = on
            updateVoiceMailSettings(dto)
        }
    }

    override fun setOperatorNumber(voiceMailSettingsDTO: VoicemailSettingsDTO?, updated: String) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.operatorNumberDTO = TvxNumber(updated, null).numberDTO
            updateVoiceMailSettings(dto)
        }
    }

    override fun setLogin(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.autoLogin = !on
            updateVoiceMailSettings(dto)
        }
    }

    override fun setPin(voiceMailSettingsDTO: VoicemailSettingsDTO?, updated: String) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.pin = updated
            updateVoiceMailSettings(dto)
        }
    }

    override fun setNotificationSms(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.noticeSMS = on
            updateVoiceMailSettings(dto)
        }
    }

    override fun setNotificationEmail(voiceMailSettingsDTO: VoicemailSettingsDTO?, on: Boolean) {
        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.noticeEmail = on
            updateVoiceMailSettings(dto)
        }
    }

    override fun setCallBack(voiceMailSettingsDTO: VoicemailSettingsDTO?, which: Int) {

        createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
            dto.redialType =
                when(which) {
                VoicemailSettingsDTO.RedialType.LANDLINE.ordinal -> VoicemailSettingsDTO.RedialType.LANDLINE
                VoicemailSettingsDTO.RedialType.MOBILE_AND_LANDLINE.ordinal -> VoicemailSettingsDTO.RedialType.MOBILE_AND_LANDLINE
                VoicemailSettingsDTO.RedialType.EVERYWHERE.ordinal -> VoicemailSettingsDTO.RedialType.EVERYWHERE
                VoicemailSettingsDTO.RedialType.NONE.ordinal -> VoicemailSettingsDTO.RedialType.NONE
                    else -> VoicemailSettingsDTO.RedialType.NONE
                }
            updateVoiceMailSettings(dto)
        }
    }

    override fun setBusySound(voiceMailSettingsDTO: VoicemailSettingsDTO?, soundDTO: SoundDTO?) {
        // A null sound sends no request at all.
        soundDTO?.also { sound ->
            createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
                dto.busySound = sound
                updateVoiceMailSettings(dto)
            }
        }
    }

    override fun setUnansweredSound(voiceMailSettingsDTO: VoicemailSettingsDTO?, soundDto: SoundDTO?) {
        soundDto?.also { sound ->
            createBlankSettingsDTO(voiceMailSettingsDTO)?.also { dto ->
                dto.unavailSound = sound
                updateVoiceMailSettings(dto)
            }
        }
    }
}
