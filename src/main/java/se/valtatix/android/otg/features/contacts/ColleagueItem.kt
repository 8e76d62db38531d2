package se.valtatix.android.otg.features.contacts

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO

/** A row of the contacts lists: a person, with the number the row is about when there is one. */
interface ColleagueItem : PresentableItem {
    val contact: ContactDTO?
    val number: NumberDTO?
}
