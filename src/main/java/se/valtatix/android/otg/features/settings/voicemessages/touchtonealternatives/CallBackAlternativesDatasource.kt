/*
 * Supplies a settings picker with the voicemail redial choices and saves the chosen one. rows
 * lists every LocalRedialType except UNKNOWN, and selected reads the current choice from the held
 * settings. save sends the change through the repository inside the caller's coroutine scope.
 * After a successful save, the held settings are replaced with the returned object, so selected
 * then reflects the new value.
 */
package se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.general.picker.SettingsPickerDataSource
import se.valtatix.android.otg.features.settings.voicemessages.repository.VoiceMessageSettingsRepository
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.RetryPolicy
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.VoicemailSettingsDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

internal class CallBackAlternativesDatasource (
    val navHostController: NavHostController,
    private var vmSettings: VoicemailSettingsDTO?,
    val repository: VoiceMessageSettingsRepository
): SettingsPickerDataSource<LocalRedialType> {

    override fun rows(): List<LocalRedialType> =
        LocalRedialType.values().filter { it != LocalRedialType.UNKNOWN }.toList()

    override fun selected(): LocalRedialType {
        // Matches by text: a DTO redial type whose toString equals a local name, ignoring case,
        // maps to that value. Null settings or a null redial type give NONE, and a value with no
        // match gives UNKNOWN.
        return LocalRedialType.fromString(vmSettings?.redialType?.toString()
            ?: VoicemailSettingsDTO.RedialType.NONE.toString())
    }

    override fun save(
        viewModelScope: CoroutineScope,
        row: LocalRedialType,
        onSaved: (LocalRedialType) -> Unit
    ) = setRedial(viewModelScope, row, onSaved)

    override fun title(row: LocalRedialType): String = row.stringResourceId.localized

    override val loggedInKey: ExtensionEntityKey
        get() = ValtatixApplication.getLoggedInKey()!!

    private fun setRedial(
        viewModelScope: CoroutineScope,
        localRedialType: LocalRedialType,
        onSaved: (LocalRedialType) -> Unit
    ) {

        // Runs in the caller's scope, so cancelling that scope during the delay drops the update
        // before any request is made.
        viewModelScope.launch {

            // Wait briefly before sending the update
            delay(500L)

            // Do update
            val flow = repository.updateRedial(
                key = loggedInKey,
                vmSettingsDTO = vmSettings,
                redialType = localRedialType
            )

            // With RetryPolicy.None the request is made once. vmSettings and onSaved are touched
            // only from the success handler.
            repository.request(
                apiFlow = flow,
                progress = {},
                successHandler = {
                    repository.log().debug("### voicemail success update redial ${it?.redialType}")
                    vmSettings = it	// Persist updated settings object

                    onSaved(localRedialType) // Call delegate
                },
                requestRetry = RetryPolicy.None
            )
        }
    }

    override val footer: String
        get() = ""

    override val title: String
        get() = ""

    override fun onChanged() {}

}
