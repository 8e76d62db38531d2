/*
 * Wraps each phone-book contact DTO in a Contact and publishes them as the view model's single
 * phone-book group.
 */
package se.valtatix.android.otg.features.contacts.model

import se.valtatix.android.otg.features.contacts.Contact
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.api.internal.dto.ContactDTO

internal class FetchPhoneBookContactsHandler(
    private val viewModel: ContactsViewModel
): (List<ContactDTO>) -> Unit {
    override fun invoke(list: List<ContactDTO>) {
        val groups = mutableMapOf<RecyclerViewGroup, List<PresentableItem>>()

        groups[viewModel.phoneBookGroup] = list.map {
            Contact(it)
        }.toMutableList()

        // groups always holds one key, so an empty input list publishes nothing and the previous
        // phone-book contacts stay.
        if (groups.isNotEmpty() && list.isNotNullOrEmpty()) {
            viewModel.phoneBookContacts.value =  groups
        }
    }
}
