package se.valtatix.android.otg.features.service.model

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.service.ConferenceItem
import se.valtatix.android.otg.features.service.OmniItem
import se.valtatix.android.otg.features.service.QueueItem
import se.valtatix.android.otg.features.service.ReferItem
import se.valtatix.android.otg.features.service.ServiceFavorite
import se.valtatix.android.otg.features.service.ServiceItem
import se.valtatix.android.otg.features.service.ShareVMItem
import se.valtatix.android.otg.features.service.WidgetChannelItem
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel

/**
 * The services tab's list: the services grouped in sections, each headed on its first item, and
 * filtered by the search text (an item stays when it matches every word of it).
 */
class PBXViewModel(
    override val logger: Logger,
    repository: PBXRepository,
    savedStateHandle: SavedStateHandle
) : SearchableViewModel<PBXRepository>(logger, repository, savedStateHandle) {

    private val allItems = MutableStateFlow<List<ServiceItem>>(emptyList())
    private val collapsed = mutableStateListOf<String>()
    private var listState: LazyListState? = null

    /** True while a search text is set: the sections then show without headers and none is collapsed. */
    var searchActive by mutableStateOf(false)
        private set

    val filteredPBXData: StateFlow<List<ServiceItem>> = combine(allItems, searchText) { items, text ->
        _isSearching.value = true
        val terms = text.split(" ").filter { it.isNotBlank() }
        searchActive = terms.isNotEmpty()
        items.filter { item -> terms.all { item.filter(it) } }.also { _isSearching.value = false }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val availableWidth: Int
        get() = ValtatixApplication.appContext!!.resources.displayMetrics.let { it.widthPixels - (140 * it.density).toInt() }

    /** The widest a row's name may be, in pixels: the width less the avatar, the call button and the paddings. */
    val maxWidthTitle: Int get() = availableWidth

    /** The widest a row's status text may be, in pixels: half of what the name may take. */
    val maxWidthTextField: Int get() = availableWidth / 2

    init {
        viewModelScope.launch {
            repository.request(repository.services(), successHandler = { allItems.value = items(it) })
        }
    }

    fun setListState(state: LazyListState) {
        listState = state
    }

    fun isCollapsed(serviceItem: ServiceItem): Boolean = !searchActive && serviceItem.categoryName in collapsed

    /** Collapses or expands the item's section, and scrolls its header back into view when it was above the list's top. */
    suspend fun toggleCollapsed(serviceItem: ServiceItem) {
        if (!collapsed.remove(serviceItem.categoryName)) collapsed.add(serviceItem.categoryName)
        val header = filteredPBXData.value.indexOf(serviceItem)
        listState?.let { if (header in 0 until it.firstVisibleItemIndex) it.scrollToItem(header) }
    }

    private fun items(data: PBXData): List<ServiceItem> {
        val items = data.favorites.filter { it.queue != null }.map { ServiceFavorite(it) } +
            data.queues.map { QueueItem(it) } +
            data.refers.map { ReferItem(it) } +
            data.conferences.map { ConferenceItem(it) } +
            data.voicemails.map { ShareVMItem(it) } +
            data.channels.map { WidgetChannelItem(it) } +
            OmniItem()
        return items.sortedWith(compareBy<ServiceItem> { it.sortValue }.thenBy { it.displayName?.lowercase() })
            .groupBy { it.categoryName }.values.flatMap { section ->
                section.first().titleHolderValue = sectionTitles[section.first().categoryName]?.localized
                section
            }
    }

    companion object {
        const val services_favorites_key = "services_favorites"
        const val services_queues_key = "services_queues"
        const val services_refers_key = "services_refers"
        const val services_my_services_key = "services_my_services"
        const val services_sharedvms_key = "services_sharedvms"
        const val services_channels_key = "services_channels"
        const val services_omni_key = "services_omni"

        private val sectionTitles = mapOf(
            services_favorites_key to R.string.services_favorites,
            services_queues_key to R.string.services_queues,
            services_refers_key to R.string.services_refers,
            services_my_services_key to R.string.services_my_services,
            services_sharedvms_key to R.string.services_sharedvms,
            services_channels_key to R.string.services_channels,
            services_omni_key to R.string.services_omni
        )

        /** The order of the sections. */
        enum class SortValue(val id: Int) {
            FAVORITES(0), QUEUE(1), REFER(2), CONFERENCE(3), SHAREDVM(4), LIVECHAT(5), OMNI(6)
        }
    }
}
