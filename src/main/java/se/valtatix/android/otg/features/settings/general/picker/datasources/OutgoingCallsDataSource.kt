/*
 * Offers every CallMethod value as a picker row, and reads and writes the choice for the logged-in
 * key in UserSettings. Saving is immediate: save writes and calls onSaved in the same call without
 * using the coroutine scope, and onChanged does nothing.
 */
package se.valtatix.android.otg.features.settings.general.picker.datasources

import kotlinx.coroutines.CoroutineScope
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.db.usersettings.CallMethod
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.features.settings.general.picker.SettingsPickerDataSource
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.api.internal.entity.ExtensionEntityKey

/** Picker of how outgoing calls are placed; the choice is kept in the user settings. */
class OutgoingCallsDataSource(private val userSettings: UserSettings) : SettingsPickerDataSource<CallMethod> {
    /**
     * Throws when no one is logged in, so selected and save need a login first.
     */
    override val loggedInKey: ExtensionEntityKey
        get() = ValtatixApplication.getLoggedInKey()!!

    override val title: String = ""

    override val footer: String? = null

    /**
     * Rows follow the enum's declaration order.
     */
    override fun rows(): List<CallMethod> = CallMethod.values().toList()

    override fun selected(): CallMethod = userSettings.getCallMethod(loggedInKey)

    override fun title(row: CallMethod): String = row.stringResourceId.localized

    override fun save(viewModelScope: CoroutineScope, row: CallMethod, onSaved: (CallMethod) -> Unit) {
        userSettings.setCallMethod(loggedInKey, row)
        onSaved(row)
    }

    override fun onChanged() {}
}
