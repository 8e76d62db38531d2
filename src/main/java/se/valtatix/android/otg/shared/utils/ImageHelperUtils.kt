package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.ContactDTO

object ImageHelperUtils {
    /** The first letters of the contact's first and last names, or null when it has neither. */
    fun getInitials(contact: ContactDTO): String? =
        listOfNotNull(contact.firstName, contact.lastName).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
            .joinToString("").ifEmpty { null }
}
