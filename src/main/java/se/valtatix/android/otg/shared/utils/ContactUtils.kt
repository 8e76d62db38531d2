package se.valtatix.android.otg.shared.utils

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO

class ContactUtils {
    companion object {
        /** Sorted by first then last name, ignoring case. */
        fun sortContacts(contacts: List<ContactDTO>): List<ContactDTO> =
            contacts.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { "${it.firstName ?: ""} ${it.lastName ?: ""}".trim() })

        /** The phone book's contact for the number when there is one (it holds the most), else the contact given. */
        fun bestContactForContactInfoDisplay(contact: ContactDTO?, number: NumberDTO?): ContactDTO? =
            number?.let { ValtatixApplication.apiClient.cache.getContact(it) } ?: contact
    }
}
