package se.valtatix.android.otg.shared.ktextensions

import se.valtatix.api.internal.dto.ContactDTO

/** "First Last", or whichever of the two the contact has; empty when it has neither. */
fun ContactDTO?.firstAndOrLastName(): String =
    listOfNotNull(this?.firstName?.trim(), this?.lastName?.trim()).filter { it.isNotEmpty() }.joinToString(" ")

/** "First L.", or the one name the contact has; null when it has neither. */
fun ContactDTO.firstNameAndInitial(): String? {
    val first = firstName?.trim().orEmpty()
    val initial = lastName?.trim()?.firstOrNull()?.let { "$it." }.orEmpty()
    return listOf(first, initial).filter { it.isNotEmpty() }.joinToString(" ").ifEmpty { null }
}
