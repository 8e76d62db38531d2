package se.valtatix.android.otg.shared.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.slf4j.Logger
import se.valtatix.android.otg.shared.repositories.BaseRepository

/**
 * A view model of a searchable list: the search text, kept in the saved state, and whether the
 * list is being filtered by it (subclasses set that).
 */
abstract class SearchableViewModel<R : BaseRepository>(
    open val logger: Logger,
    val repository: R,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    val searchText: StateFlow<String> = savedStateHandle.getStateFlow(SEARCH_TEXT, "")

    protected val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    fun currentSearchText(): String = searchText.value

    fun onSearchTextChange(text: String) {
        savedStateHandle[SEARCH_TEXT] = text
    }

    private companion object {
        const val SEARCH_TEXT = "searchText"
    }
}
