package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.ContactDTO

class ContactUtils {
    companion object {
        /** Sorted by first then last name, ignoring case. */
        fun sortContacts(contacts: List<ContactDTO>): List<ContactDTO> =
            contacts.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { "${it.firstName ?: ""} ${it.lastName ?: ""}".trim() })
    }
}
