/*
 * Passes cached contact DTOs to the view model's mapContacts, skipping the call entirely when the
 * list is empty.
 */
package se.valtatix.android.otg.features.contacts.model

import se.valtatix.api.internal.dto.ContactDTO

internal class FetchCachedContactsHandler(
        private val viewModel: ContactsViewModel
): (List<ContactDTO>) -> Unit {
    override fun invoke(listContacts: List<ContactDTO>) {
        if (listContacts.isNotEmpty()) {
            viewModel.mapContacts(listContacts)
        }
    }
}
