/*
 * Holds Compose state for one extension, its active profile and its profile availability, read
 * from the application-wide cache. The constructor DTO seeds all three values. init then swaps in
 * the cached extension, and update re-reads everything when the event bus posts a short-interval
 * fetch.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.cache.Cache
import se.valtatix.android.otg.shared.utils.ValtatixEventBus
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.ProfileDTO

open class UserProfileStatusViewModel(extensionDTO: ExtensionDTO?) : ViewModel() {

    // Kept apart from extension, which is null while the cache has no entry for the key.
    private val key = extensionDTO?.key
    var extension: MutableState<ExtensionDTO?> = mutableStateOf(extensionDTO)
    var activeProfile: MutableState<ProfileDTO?> = mutableStateOf(extension.value?.activeProfile)
    /**
     * Computed from the constructor DTO, because property initializers run in declaration order
     * before init.
     */
    var profileAvailability: MutableState<ProfileAvailability?> = mutableStateOf(extension.value?.let { profileAvailability(it) })
    val repository: Cache = ValtatixApplication.apiClient.cache
    
    fun update() {
        extension.value = repository.getExtension(key)
        // Reads the cache again by the key of the extension just stored, rather than reusing that
        // object.
        activeProfile.value = repository.getExtension(extension.value?.key)?.activeProfile
        profileAvailability.value = repository.getExtension(extension.value?.key)?.let { profileAvailability(it) }
    }
    
    // Refreshes the extension state whenever the short-interval fetch event is posted on the bus
    val events: StateFlow<String> =
        ValtatixEventBus.events.filterIsInstance<String>().onEach { event ->
            when (event) {
                "FETCHED_EVENT_INTERVAL_SHORT" -> {
                    // Because sharing is eager, collection runs on viewModelScope from
                    // construction on; other strings fall through the when and are ignored.
                    update()
                }
            }

        }.stateIn(viewModelScope, SharingStarted.Eagerly, "")
    
    init {
        // Only extension is refreshed here; activeProfile and profileAvailability keep their
        // constructor values until update runs.
        extension.value = repository.getExtension(key)
    }
    
}
