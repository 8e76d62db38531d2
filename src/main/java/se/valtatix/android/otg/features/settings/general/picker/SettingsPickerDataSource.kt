package se.valtatix.android.otg.features.settings.general.picker

import kotlinx.coroutines.CoroutineScope
import se.valtatix.api.internal.entity.ExtensionEntityKey

/** What a settings picker chooses among: its rows, the one chosen now, and how a choice is saved. */
interface SettingsPickerDataSource<T> {
    val loggedInKey: ExtensionEntityKey

    /** Shown above the rows; empty for none. */
    val title: String

    /** Shown below the rows; null or empty for none. */
    val footer: String?

    fun rows(): List<T>

    fun selected(): T

    fun title(row: T): String

    /** Saves the row; onSaved gets it once it is saved. */
    fun save(viewModelScope: CoroutineScope, row: T, onSaved: (T) -> Unit)

    /** Called once a choice is saved. */
    fun onChanged()
}
