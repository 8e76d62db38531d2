/*
 * Lets a ViewModelProvider build a UserProfileStatusViewModel for one extension, an argument the
 * default factory cannot pass.
 */
package se.valtatix.android.otg.shared.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import se.valtatix.api.internal.dto.ExtensionDTO

/** Builds the UserProfileStatusViewModel of one extension. */
@Suppress("UNCHECKED_CAST")
class UserProfileStatusViewModelFactory(private val extension: ExtensionDTO?) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: the result is always a new UserProfileStatusViewModel for extension.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserProfileStatusViewModel(extension) as T
}
