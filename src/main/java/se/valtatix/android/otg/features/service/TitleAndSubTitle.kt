package se.valtatix.android.otg.features.service

import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO

/** A caller's two lines: the contact's name over the number, or the number alone when no name is known. */
fun getTitleAndSubTitle(contact: ContactDTO?, number: NumberDTO?): Pair<String, String> {
    val name = ContactHelper.getContactTitleFromContact(contact, false)
    val shownNumber = number.displayNumber.orEmpty()
    return if (name.isEmpty()) Pair(shownNumber, "") else Pair(name, shownNumber)
}
