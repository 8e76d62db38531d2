/*
 * Builds every ContactsViewModel with a new ContactsRepository that uses the factory's logger, and
 * a SavedStateHandle created from the creation extras.
 */
package se.valtatix.android.otg.features.contacts.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import org.slf4j.Logger

@Suppress("UNCHECKED_CAST")
class ContactsViewModelFactory(private val logger: Logger) : ViewModelProvider.Factory {
    /**
     * Any requested class gets a ContactsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        ContactsViewModel(logger, ContactsRepository(logger), extras.createSavedStateHandle()) as T
}
