package se.valtatix.android.otg.features.omni.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.features.omni.OmniRepository

/** The tickets list: the tickets of the chosen filter, newest first, fetched a page at a time. */
class OmniMainViewModel(val logger: Logger) : ViewModel() {
    private val repository = OmniRepository(logger)

    val filter: MutableState<OmniMainFilter> = mutableStateOf(OmniMainFilter.mine)
    val tickets: MutableState<List<OmniTicketListData>> = mutableStateOf(emptyList())
    val isFetchingMore: MutableState<Boolean> = mutableStateOf(false)
    /** False until the filter's first page has come. */
    val hasFetchedData: MutableState<Boolean> = mutableStateOf(false)

    private var page = 0
    private var canFetchMore = true

    init {
        fetch()
    }

    fun selectFilter(selected: OmniMainFilter) {
        if (selected == filter.value) return
        filter.value = selected
        page = 0
        canFetchMore = true
        hasFetchedData.value = false
        showCached()
        fetch()
    }

    /** The next page, unless one is on its way or the last one was empty. */
    fun fetchMore() {
        if (isFetchingMore.value || !canFetchMore) return
        page++
        fetch()
    }

    private fun showCached() {
        tickets.value = repository.localDataSource.getTickets(filter.value).map(::OmniTicketListData)
    }

    private fun fetch() {
        val filter = filter.value
        val page = page
        viewModelScope.launch {
            repository.request(repository.tickets(filter, page), progress = { isFetchingMore.value = it && page > 0 }, successHandler = { fetched ->
                if (filter == this@OmniMainViewModel.filter.value) {
                    canFetchMore = fetched.isNotEmpty()
                    showCached()
                    hasFetchedData.value = true
                }
            })
        }
    }
}
