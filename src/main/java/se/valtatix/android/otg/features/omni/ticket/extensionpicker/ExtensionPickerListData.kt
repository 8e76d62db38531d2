package se.valtatix.android.otg.features.omni.ticket.extensionpicker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import se.valtatix.android.otg.features.chat.sessions.model.hasWordStartingWith
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.api.internal.dto.ExtensionDTO

/** A colleague in a picker: the extension (kept up to date by update), its name, and whether it is picked. */
class ExtensionPickerListData(ext: ExtensionDTO) : ExtensionDTO() {
    val selected: MutableState<Boolean> = mutableStateOf(false)

    init {
        update(ext)
    }

    val title: String get() = contact.firstAndOrLastName()

    /** Each word of the name is prefix-matched ignoring case. */
    fun filter(query: String): Boolean = title.hasWordStartingWith(query)

    fun update(ext: ExtensionDTO) {
        key = ext.key
        contact = ext.contact
        activeProfile = ext.activeProfile
        state = ext.state
        chatUserKey = ext.chatUserKey
    }
}
