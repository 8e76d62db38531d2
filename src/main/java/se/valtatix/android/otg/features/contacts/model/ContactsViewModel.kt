package se.valtatix.android.otg.features.contacts.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.ColleagueData
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.Contact
import se.valtatix.android.otg.features.contacts.ContactFavorite
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.module.MobilePayment.MobilePayment
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.compose.AvatarViewModel
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.Fetcher.ResultType
import se.valtatix.android.otg.shared.repositories.RetryPolicy
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO

/**
 * The contacts tab's list: the groups of ColleagueData (favourites, the user's department, the
 * other departments or "other", the suggestions from the latest calls) and the phone book and
 * social groups, in a fixed order, each filtered by every word of the search text. The handlers
 * of the repository's flows fill the groups.
 */
class ContactsViewModel(
    override val logger: Logger,
    repository: ContactsRepository,
    savedStateHandle: SavedStateHandle
) : SearchableViewModel<ContactsRepository>(logger, repository, savedStateHandle) {

    val colleagueData = ColleagueData()
    val phoneBookGroup = RecyclerViewGroup(ColleagueData.phonebook_key, R.string.phonebook_contacts.localized)
    val socialGroup = RecyclerViewGroup(ColleagueData.social_key, R.string.social_contacts.localized)

    val extensions = MutableStateFlow<MutableMap<RecyclerViewGroup, MutableList<PresentableItem>>>(mutableMapOf())
    val favorites = MutableStateFlow(favoritesStartupList ?: mutableMapOf())
    val callRecords = MutableStateFlow(callRecordsStartupList ?: mutableMapOf())
    val phoneBookContacts = MutableStateFlow<MutableMap<RecyclerViewGroup, List<PresentableItem>>>(mutableMapOf())
    val socialContacts = MutableStateFlow<MutableMap<RecyclerViewGroup, List<PresentableItem>>>(mutableMapOf())
    private val contacts = MutableStateFlow<Map<RecyclerViewGroup, List<PresentableItem>>>(emptyMap())

    val triedFetchingCalls = MutableStateFlow(false)
    val triedFetchingExtensions = MutableStateFlow(false)
    val triedFetchingFavorites = MutableStateFlow(false)

    /** True while the list is filtered by a search text. */
    val isSearchStateActive = MutableStateFlow(false)
    var searchActive by mutableStateOf(false)
        private set

    private val groupOrder = MutableStateFlow<List<RecyclerViewGroup>>(emptyList())
    private val changes = MutableStateFlow(0)
    private var lastFilter: String? = null

    val colleagueComparator: Comparator<in ExtensionDTO>
        get() = ValtatixApplication.userSettings.getColleagueSortMethod(ValtatixApplication.loggedInKey).comparator()

    val groupColleagues: Boolean
        get() = ColleagueData.groupColleaguesByDepartment

    val colleaguesDepartmentsString: String? = R.string.extensions_group_colleagues_with_departments.localized

    val expandedSuggestion: MutableState<PresentableItem?> = mutableStateOf(null)
    val displayMobilePayment: MutableState<Pair<ColleagueItem?, MobilePayment.MobilePaymentType?>> = mutableStateOf(Pair(null, null))
    val mobilePayment = MobilePayment()

    /** The payment apps of the user's country (by the user's numbers, else the device's). */
    val mobilePaymentOptions: List<MobilePayment.MobilePaymentType>? =
        (Utils.getCountryCodeFromContact(ValtatixApplication.loggedInExtension?.contact) ?: Locale.getDefault().country).let { country ->
            MobilePayment.MobilePaymentType.values().filter { it.country.equals(country, true) }
        }

    val invitationResult: MutableState<Boolean?> = mutableStateOf(null)

    private val moreMenuSheet = mutableStateOf(false)
    val moreMenuBottomSheetVisible: Boolean
        get() = moreMenuSheet.value

    private val avatarViewModels = mutableMapOf<Any, AvatarViewModel>()

    /** The groups with their rows, and whether there is nothing to show. */
    val searchResults: StateFlow<Pair<LinkedHashMap<RecyclerViewGroup, List<PresentableItem>>, Boolean>> = combine(
        InitDataSubscribeFlow(combine(listOf<Flow<Map<RecyclerViewGroup, List<PresentableItem>>>>(
            extensions, favorites, callRecords, contacts, phoneBookContacts, socialContacts
        )) { it.toList() }),
        InitDataFilterFlow(searchText),
        InitDataSubscribeStringFlow(combine(groupOrder, changes, triedFetchingExtensions) { _, change, _ -> change })
    ) { maps, filter, _ -> results(maps, filter) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Pair(LinkedHashMap(), false))

    init {
        setGroupOrder()
        FetchCachedContactsHandler(this)(repository.cachedContacts())
        FetchSocialContactsHandler(this)(repository.socialContacts())
        viewModelScope.launch { repository.request(repository.contacts(), successHandler = FetchCachedContactsHandler(this@ContactsViewModel)) }
        viewModelScope.launch {
            repository.request(repository.extensions(), successHandler = FetchExtensionsHandler(this@ContactsViewModel, repository))
        }
        viewModelScope.launch { repository.request(repository.favorites(periodic = true), successHandler = FetchFavoritesHandler(this@ContactsViewModel)) }
        viewModelScope.launch { repository.request(repository.callRecords(), successHandler = FetchCallRecordsHandler(this@ContactsViewModel)) }
        viewModelScope.launch {
            repository.request(repository.phoneBookContacts(ValtatixApplication.appContext!!), successHandler = FetchPhoneBookContactsHandler(this@ContactsViewModel))
        }
        viewModelScope.launch { repository.request(repository.productType(), RetryPolicy.None) }
    }

    /** Each group's rows that match every word of the filter; groups without rows are hidden. */
    private fun results(maps: List<Map<RecyclerViewGroup, List<PresentableItem>>>, filter: String): Pair<LinkedHashMap<RecyclerViewGroup, List<PresentableItem>>, Boolean> {
        // Only a new filter is a search; the other changes list the same search again.
        val newSearch = filter != lastFilter
        lastFilter = filter
        if (newSearch) _isSearching.value = true
        // By key, so that the startup lists of an earlier list find their groups here.
        val byKey = maps.flatMap { it.entries }.associate { it.key.key to it.value }
        val words = filter.split(Regex("\\s+")).filter { it.isNotEmpty() }.toTypedArray()
        searchActive = words.isNotEmpty()
        isSearchStateActive.value = searchActive
        val predicate = FilterCollectionPredicate(words)
        val results = LinkedHashMap<RecyclerViewGroup, List<PresentableItem>>()
        for (group in groupOrder.value) {
            val items = byKey[group.key].orEmpty().filter(predicate)
            group.isHidden.value = items.isEmpty()
            if (group.isExpandable) setExpanded(group)
            results[group] = items
        }
        val isEmpty = results.values.all { it.isEmpty() } && (searchActive || triedFetchingExtensions.value)
        if (newSearch) _isSearching.value = false
        return Pair(results, isEmpty)
    }

    /** The order of the groups: suggestions, favourites, contacts, the user's department, the other departments by name, then the rest. */
    fun setGroupOrder() {
        val groups = colleagueData.groups
        groupOrder.value = listOfNotNull(groups.suggestionsGroup, groups.favorite, groups.shared, groups.personal, groups.usersOwnGroup) +
            colleagueData.extensionGroups.toList().sortedBy { it.displayName?.lowercase() } +
            listOf(groups.other, phoneBookGroup, socialGroup)
    }

    /** The cached contacts of the company's (shared) and the user's own (personal) phone books. */
    fun mapContacts(contacts: List<ContactDTO>) {
        val groups = colleagueData.groups
        this.contacts.value = mapOf(
            groups.shared to contacts.filter { it.type.equals(ContactHelper.SHARED, true) }.map { Contact(it) },
            groups.personal to contacts.filter { it.type.equals(ContactHelper.PERSONAL, true) }.map { Contact(it) }
        )
    }

    /** Lists again what the cache has, after the settings or the favourites changed. */
    fun fetchCachedContacts() {
        colleagueData.refreshGroups()
        FetchCachedContactsHandler(this)(repository.cachedContacts())
        FetchFavoritesHandler(this)(Pair(repository.localDataSource.favorites.orEmpty(), ResultType.LOCAL))
        FetchExtensionsHandler(this, repository)(Pair(repository.localDataSource.extensions.orEmpty(), ResultType.LOCAL))
        FetchSocialContactsHandler(this)(repository.socialContacts())
    }

    /** Collapses an expanded group or expands a collapsed one; the collapsed groups are kept for the signed-in user. */
    fun toggleCollapsed(group: RecyclerViewGroup) {
        val collapsed = colleagueData.groups.collapsed.toMutableSet()
        if (!collapsed.remove(group.key)) collapsed.add(group.key)
        colleagueData.groups.collapsed = collapsed
        ValtatixApplication.userSettings.setCollapsedGroups(ValtatixApplication.loggedInKey, collapsed)
        setExpanded(group)
    }

    /** While searching every group is open; otherwise a group is open unless the user collapsed it. */
    private fun setExpanded(group: RecyclerViewGroup) {
        group.isExpanded.value = searchActive || group.key !in colleagueData.groups.collapsed
    }

    fun triggerChange() {
        changes.value++
    }

    /** The menu of a contact favourite: the payment sheet for its numbers, with the user's payment app. */
    fun displayContextMenu(group: RecyclerViewGroup, item: ContactFavorite) {
        mobilePaymentOptions?.firstOrNull()?.let { displayMobilePayment.value = Pair(item, it) }
    }

    fun onPaymentOptionClick(item: PresentableItem, type: MobilePayment.MobilePaymentType) {
        displayMobilePayment.value = Pair(item as? ColleagueItem, type)
    }

    /** The avatar of the row's person, one for each person. */
    fun getAvatarViewModel(colleague: ColleagueItem): AvatarViewModel {
        val extension = (colleague as? Extension)?.extensionDTO ?: (colleague as? ContactFavorite)?.favorite?.extension
        return avatarViewModels.getOrPut(extension?.key ?: colleague.contact?.key ?: colleague) {
            AvatarViewModel.user(colleague.contact, extension)
        }
    }

    fun invite(number: String) {
        viewModelScope.launch {
            repository.request(repository.invite(number), RetryPolicy.None,
                successHandler = { invitationResult.value = it }, errorHandler = { invitationResult.value = false })
        }
    }

    fun setMoreMenuBottomSheetVisible(visible: Boolean) {
        moreMenuSheet.value = visible
    }

    companion object {
        /** The last suggestions and favourites, shown at once when the list is made again. */
        var callRecordsStartupList: MutableMap<RecyclerViewGroup, List<PresentableItem>>? = null
        var favoritesStartupList: MutableMap<RecyclerViewGroup, List<PresentableItem>>? = null
    }
}
