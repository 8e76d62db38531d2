/*
 * Backs the touch-tone alternatives screen from the same shared voicemailSettings as the voicemail
 * settings screen. Values are getters on those settings, and each setter saves one field through
 * update, after which the settings read back replace the shown ones. Leave message, hold and
 * operator each have their own loading flag. The operator number is typed into
 * operatorNumberEntered and saved by setOperatorNumber.
 */
package se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.settings.voicemessages.VoicemailSettingsViewModel
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.VoicemailSettingsDTO

/** The keys callers can press in the voicemail (1, 2, 3, 9); each change is saved and read back. */
class TouchToneAlternativesViewModel(val navHostController: NavHostController, logger: Logger) : VoicemailSettingsViewModel(logger) {

    /** The footers: the message callers hear, and the note on the alternatives only played when busy. */
    val messageString: String = R.string.message.localized
    val subtitleString: String? = R.string.only_played_when_engaged.localized

    var leaveMessageIsLoading by mutableStateOf(false)
        private set
    var holdIsLoading by mutableStateOf(false)
        private set
    var operatorIsLoading by mutableStateOf(false)
        private set

    /**
     * A missing redial type is shown as NONE. The DTO enum's name is matched to a LocalRedialType,
     * whose string resource gives the label.
     */
    val callBacks: String
        get() = LocalRedialType.fromString((voicemailSettings?.redialType ?: VoicemailSettingsDTO.RedialType.NONE).name).stringResourceId.localized

    val operator: Boolean? get() = voicemailSettings?.operator
    val operatorNumber: NumberDTO? get() = voicemailSettings?.operatorNumberDTO
    /**
     * Holds the text typed for the operator number; null means nothing was typed, and
     * setOperatorNumber then saves nothing.
     */
    val operatorNumberEntered: MutableState<String?> = mutableStateOf(null)

    fun setLeaveMessage(on: Boolean) = update({ leaveMessageIsLoading = it }) { leaveMessage = on }

    fun setHold(on: Boolean) = update({ holdIsLoading = it }) { hold = on }

    fun setOperator(on: Boolean) = update({ operatorIsLoading = it }) { operator = on }

    /** Saves the number typed; nothing typed saves nothing. */
    fun setOperatorNumber(number: String?) {
        number ?: return
        // Only this field is sent, built from the typed text through TvxNumber; the no-op loading
        // callback means no progress is shown.
        update({}) { operatorNumberDTO = TvxNumber(number, null).numberDTO }
    }
}
