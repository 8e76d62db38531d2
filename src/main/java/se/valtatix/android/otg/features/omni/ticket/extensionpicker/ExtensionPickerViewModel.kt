/*
 * Drives a picker for choosing extensions: it loads extensions from an ExtensionsRepository, keeps
 * one list item per extension key, and publishes them as a department-grouped map for the UI. A
 * single combine pipeline reacts to the search text, the loaded items, the allowed keys, the
 * display-all flag and the current selections. It filters, marks and sorts the items, debounces
 * for 200 ms, then filters again by the picker data and groups the result. Selections live in
 * their own flow and are toggled one item at a time. reset and updateExtensions rewrite the shared
 * picker data that later emissions read.
 */
package se.valtatix.android.otg.features.omni.ticket.extensionpicker

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.repositories.RetryPolicy
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey
import java.util.SortedMap

class ExtensionPickerViewModel(
    override val logger: Logger,
    val extensionPickerData: ExtensionPickerData,
    savedStateHandle: SavedStateHandle
) :
    SearchableViewModel<ExtensionsRepository>(
        logger,
        ExtensionsRepository(logger),
        savedStateHandle
    ) {
    /**
     * Holds one item per key; a later result updates that item in place, so items already in the
     * selection list are the same objects as the refreshed ones.
     */
    private val extensionsMutableMap: MutableMap<ExtensionEntityKey, ExtensionPickerListData> =
        mutableMapOf()
    var displayAll = MutableStateFlow(extensionPickerData.validEntityKeys == null)
    private var entityKeys: MutableStateFlow<List<ExtensionEntityKey>?> =
        MutableStateFlow(extensionPickerData.validEntityKeys)

    private val _listOfSelections: MutableStateFlow<List<ExtensionPickerListData>> =
        MutableStateFlow(mutableListOf())
    val listOfSelections = _listOfSelections.asStateFlow()

    private val _extensions: MutableStateFlow<List<ExtensionPickerListData>> =
        MutableStateFlow(emptyList())

    @OptIn(ExperimentalCoroutinesApi::class)
    val extensions: StateFlow<SortedMap<String, List<ExtensionPickerListData>>> =
        combine(
            searchText,
            _extensions,
            entityKeys,
            displayAll,
            listOfSelections
        ) { searchString, extensions, entityKeys, displayAll, listOfSelections ->
            log(this).debug("### ext picker triggered combine ${listOfSelections.size}")
            val sorted = extensions
                .filter {
                    // When displayAll is false and entityKeys is null, nothing passes this filter.
                    displayAll || (entityKeys != null && it.key in entityKeys)
                }
                .onEach { it.selected.value = it in listOfSelections }
                .toMutableList()
                .sortedWith(
                    ValtatixApplication.userSettings.getColleagueSortMethod(ValtatixApplication.loggedInKey)
                        .comparator()
                )
            // The search filter runs after sorting, so matches keep the sort order chosen in the
            // user's colleague settings.
            if (searchString.isNotBlank()) sorted.filter { it.filter(searchString) } else sorted
        }
            .debounce(200L)
            .onEach { _isSearching.update { true } }
            .map { extensionPickerListData ->
                // Keep only valid keys if given; otherwise, when excluding members, drop member keys
               extensionPickerListData.filter {
                    // Reads the picker data when each emission arrives, so changes made by
                    // updateExtensions apply from then on. For example, with validEntityKeys = [A]
                    // only A is kept. With validEntityKeys null, excludeMemberKeys true and
                    // memberKeys = [B], every key except B is kept, and a null memberKeys keeps
                    // everything.
                    if (extensionPickerData.validEntityKeys != null || extensionPickerData.excludeMemberKeys) {
                        extensionPickerData.validEntityKeys == null && extensionPickerData.memberKeys?.contains(
                            it.key
                        ) != true
                                || (extensionPickerData.validEntityKeys != null && it.key in extensionPickerData.validEntityKeys!!)
                    } else
                        true
                }.groupBy { it.contact?.department ?: "" }.toSortedMap(
                    DepartmentComparator()
                )
            }
            .onEach { _isSearching.update { false } }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                emptyMap<String, List<ExtensionPickerListData>>().toSortedMap()
            )

    var showEmptyListView by mutableStateOf(false)

    /**
     * Loading starts as soon as the view model is created.
     */
    init {
        fetchExtensions()
        log(this).debug("### ext picker viewModel $displayAll")
    }

    /**
     * Builds a new list instead of changing the current one, so the flow gets a new value and the
     * combine runs again.
     */
    fun addOrRemoveSelection(extensionPickerListData: ExtensionPickerListData) {
        val list = mutableListOf<ExtensionPickerListData>()
        list.addAll(listOfSelections.value)
        if (list.contains(extensionPickerListData)) {
            log(this).debug("### ext picker remove ${extensionPickerListData.title}")
            list.remove(extensionPickerListData)
            _listOfSelections.value = list
        } else {
            log(this).debug("### ext picker add ${extensionPickerListData.title}")
            list.add(extensionPickerListData)
            _listOfSelections.value = list
        }
    }

    /**
     * Sets the member keys and the valid keys to the given keys and turns off member exclusion. It
     * then reads each extension from the local data source instead of the network.
     */
    fun updateExtensions(extensionKeys: List<ExtensionEntityKey>) {
        extensionPickerData.memberKeys = extensionKeys
        extensionPickerData.validEntityKeys = extensionKeys
        extensionPickerData.excludeMemberKeys = false
        reset()
        handleExtensions(extensionKeys.map { repository.localDataSource.getExtension(it) })
    }

    /**
     * Items for keys seen before are updated in place and new keys get new items. _extensions is
     * then replaced by only this result's keys, sorted and mapped to their cached items, so keys
     * missing from the result drop out of the list but stay in the cache.
     */
    private fun handleExtensions(result: List<ExtensionDTO>) {
        result.forEach {
            if (extensionsMutableMap[it.key] == null) {
                extensionsMutableMap[it.key] = ExtensionPickerListData(it)
            } else extensionsMutableMap[it.key]?.update(it)
        }
        val list = mutableListOf<ExtensionPickerListData>()
        list.addAll(_extensions.value)
        log(this).debug("### handleExtensions after ${_extensions.value.size} ${list.size}")
        _extensions.update {
            mutableListOf<ExtensionPickerListData>().apply {
                addAll(result.sortedWith(
                    ValtatixApplication.userSettings.getColleagueSortMethod(ValtatixApplication.loggedInKey)
                        .comparator()
                )
                    .mapNotNull { extensionsMutableMap[it.key] })
            }
        }
        showEmptyListView = _extensions.value.isEmpty()
    }

    fun clearSelection() {
        viewModelScope.launch {
            _listOfSelections.emit(ArrayList())
        }
    }

    /**
     * Brings entityKeys and displayAll back in line with the picker data and clears the search
     * text and all selections.
     */
    fun reset() {
        viewModelScope.launch {
            entityKeys.value = extensionPickerData.validEntityKeys
            displayAll.value = entityKeys.value == null
            onSearchTextChange("")
            _listOfSelections.emit(ArrayList())
        }
    }

    /**
     * Makes one request with no retry. Errors are only printed, and a null success result leaves
     * the list unchanged.
     */
    fun fetchExtensions() {
        viewModelScope.launch {
            repository.request(
                repository.getExtensions(),
                requestRetry = RetryPolicy.None,
                errorHandler = { it.printStackTrace() },
                successHandler = { it?.let(::handleExtensions) }
            )
        }
    }
}
