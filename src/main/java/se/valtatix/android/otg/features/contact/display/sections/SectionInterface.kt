package se.valtatix.android.otg.features.contact.display.sections

import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO

/** A section of the contact card, told when the card's extension or contact changes. */
interface SectionInterface {
    fun update(item: ExtensionDTO?, caller: String)

    fun update(item: ContactDTO)
}
