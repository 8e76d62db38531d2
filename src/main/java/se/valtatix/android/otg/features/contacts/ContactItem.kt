package se.valtatix.android.otg.features.contacts

import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.ThirdPartyContactDTO

/** A row of someone who is no colleague: a contact of the company's, the device's phone book or a social source. */
open class ContactItem(override val contact: ContactDTO?, override val number: NumberDTO?) : ColleagueItem {

    /** True for a contact of the device's phone book. */
    val isPhoneBookContact: Boolean
        get() = contact?.type.equals(ContactHelper.PHONEBOOK, true)

    override val itemId: Long
        get() = (contact?.key?.hashCode() ?: hashCode()).toLong()

    override var displayName: String? = ContactHelper.getContactTitleFromContact(contact, true)
}

/** A contact's row; number is the one the row is about (by default the mobile, else the landline). */
class Contact(contact: ContactDTO, number: NumberDTO? = contact.mobile ?: contact.fixed) : ContactItem(contact, number)

/** A contact from Google or Microsoft; its second line is its e-mail address, else its company. */
class SocialContact(dto: ThirdPartyContactDTO) : ContactItem(dto.contact, dto.contact?.mobile) {
    val socialType: ThirdPartyContactDTO.ContactSource? = dto.source
    val statusText: String? = dto.contact?.email ?: dto.contact?.companyName
}
