/*
 * Builds the contacts screen in Jetpack Compose. ContactsScreen gets a ContactsViewModel from its
 * factory, adds the admin overflow action to the top bar, takes an invited number from the back
 * stack's saved state and shows invitation results in a snackbar, then draws ContactsContent and
 * the more-menu sheet. ContactsContent collects the view model's search results (a map of groups
 * to items plus an empty flag) and its search text. It renders either an empty state or a
 * LazyColumn of group headers and item rows, and sends item clicks through openContactCard to
 * navigation. CallButton works out a number to dial from many kinds of DTO and colours itself from
 * call and extension state that event bus events refresh. MobilePaymentMenu appears while the view
 * model's displayMobilePayment pair holds both values, and the small setters and
 * rotationDependingOnExpanded serve state updates and the header arrow.
 */
package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.history.HistoryItem
import se.valtatix.android.otg.features.service.ConferenceItem
import se.valtatix.android.otg.shared.ktextensions.isAnyOf
import se.valtatix.android.otg.shared.utils.ValtatixEventBus
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.size
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.ReferDTO
import se.valtatix.api.internal.dto.VoicemailDTO
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.rotate
import kotlinx.coroutines.launch
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.ktextensions.comparableSafeKey
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appYellow
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import java.io.Serializable
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.contacts.ColleagueData
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.Contact
import se.valtatix.android.otg.features.contacts.ContactFavorite
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.SocialContact
import se.valtatix.android.otg.module.MobilePayment.MobilePayment
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.activity.BaseActivity
import se.valtatix.android.otg.shared.compose.extensions.isScrollingUp
import se.valtatix.android.otg.shared.ktextensions.assertNonNull
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.ktextensions.rotated90
import se.valtatix.android.otg.shared.utils.CustomerUtils
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.view.SearchableListController
import se.valtatix.android.otg.shared.view.DisplaySearch
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appGreen
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appSuperLightGrey
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.api.internal.dto.FavoriteDTO.FavoriteDTOType
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import se.valtatix.android.otg.features.contacts.model.ContactsViewModelFactory
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.TvxBottomSheet
import se.valtatix.android.otg.shared.compose.TvxBottomSheetProperties
import se.valtatix.android.otg.shared.compose.utilcompose.TvxAppResume
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.SearchableDisposeLaunch
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.theme.h2Bold

/**
 * Phone icon that passes the NumberDTO it resolves to onPhoneIconClick. When no number resolves,
 * nothing at all is composed, so callers get an empty slot rather than a disabled button. With
 * isCircular set, the caller's modifier is ignored and a fixed-size circle filled with the button
 * colour is drawn instead.
 */
@Composable
fun CallButton(
    modifier: Modifier = Modifier,
    callableDTO: Any?,
    preferredCalledNumberDTO: NumberDTO? = null,
    isCircular: Boolean = false,
    onPhoneIconClick: (Any) -> Unit
) {
    // These states are remembered without keys, so a new callableDTO at the same call site keeps
    // the values taken from the first one; only the contact below follows callableDTO.
    val isInCall = remember {
        mutableStateOf(Utils.hasActiveCall)
    }
    val sipInfo = remember {
        mutableStateOf(ValtatixApplication.loggedInExtension?.sipInfo)
    }
    val extensionState = remember {
        mutableStateOf((callableDTO as? ExtensionDTO)?.state)
    }

    val scope = rememberCoroutineScope()
    // Because the key is Unit, the collector is set up only once per call site, and it runs in the
    // remembered composition scope, so it stops when CallButton leaves composition. Every bus
    // event, whatever its kind, rereads both values, and writing the same value again does not
    // change the state.
    LaunchedEffect(Unit) {
        // Refresh the call state and the extension state on event bus events
        ValtatixEventBus.events.onEach {
            isInCall.value = Utils.hasActiveCall
            extensionState.value = (callableDTO as? ExtensionDTO)?.state
        }.launchIn(scope)
    }

    // Keyed on callableDTO, so a new DTO rebuilds the contact. Each supported DTO type maps to its
    // ContactDTO, and a HistoryItem prefers its phone book contact over its own contact. A
    // NumberDTO, null or any other type gives null, which sends callableNumber down its no-contact
    // path.
    val contact = remember(callableDTO) {
        mutableStateOf(
            when (callableDTO) {
                is ContactDTO -> callableDTO
                is ExtensionDTO -> callableDTO.contact
                is QueueDTO -> callableDTO.contact
                is ReferDTO -> callableDTO.contact
                is ConferenceItem -> callableDTO.contact
                is VoicemailDTO -> callableDTO.contact
                is HistoryItem -> callableDTO.phoneBookContact ?: callableDTO.contact
                else -> null
            }
        )
    }

    // Resolves a callable number for the given DTO, preferring the numbers of the remembered contact
    fun callableNumber(callable: Any?): NumberDTO? {
        // Direct hits come first: a NumberDTO is returned as it is, and a HistoryItem with a
        // calledNumberDTO returns that number. A HistoryItem without one falls through to the
        // contact-based lookup like any other value.
        if (callable is NumberDTO) {
            return callable
        } else if (callable is HistoryItem) {
            if (callable.calledNumberDTO != null) {
                return callable.calledNumberDTO
            }
        }
        // Only a ContactDTO argument yields its own number list; for every other type numbers is
        // null, so the fallbacks that search it find nothing.
        val numbers = (callable as? ContactDTO)?.getPhoneNumber()
        var callableNumberDTO: NumberDTO? = null
        // If no callable number can be taken from the callable itself, continue with the contact
        if (contact.value == null) {
            // With no remembered contact, the result is the main number of a ContactDTO argument.
            // The elvis returns null at once when the argument is not a ContactDTO or has no main
            // number.
            callableNumberDTO = numbers?.find { it.main } ?: return null
        } else {
            // Return the contact number whose title matches the type of the callable
            contact.value?.getPhoneNumber()?.find { it.title == callable?.getTrimmedTypeId() }
                ?.let { return it }

            // Get the main contact numberDTO, or take the first of the numbers if none main.
            val mainNumberDTO = contact.value?.getPhoneNumber()?.find { it.main }
                ?: contact.value?.getPhoneNumber()?.getOrNull(0)
            // Mobile-subtype numbers of the contact, the main one first, else the first in that
            // group; used as the template for built extension numbers when no main number exists.
            val subtypeNumberDTO =
                contact.value?.getPhoneNumberGroupedByNumberSubtype("MOBILE")?.find { it.main }
                    ?: contact.value?.getPhoneNumberGroupedByNumberSubtype("MOBILE")?.getOrNull(0)

            // If there seems to be no callable contact-numbers (empty list), continue
            if (mainNumberDTO == null) {
                // When the contact has no numbers at all, the main number of a ContactDTO argument
                // is used and is dropped only when marked not visible. A null number compares
                // unequal to false and so is returned as null.
                callableNumberDTO = numbers?.find { it.main }
                if (callableNumberDTO?.getShouldBeVisible() != false) return callableNumberDTO
                else return null
            }

            // The callable's typeId goes through getLocalizedExtensionNumberFromTypeId twice: once
            // to test for a result and once to fill the number field of the built DTO.
            if (callableNumberDTO == null && getLocalizedExtensionNumberFromTypeId(
                    callable?.getTypeId(),
                    true
                ) != null
            ) {
                // Return an accurately constructed DTO call extension number from typeId
                val baseNumberDTO = mainNumberDTO ?: subtypeNumberDTO
                if (baseNumberDTO == null) return null
                // The built DTO gets 0 and two empty strings as its first three arguments, the
                // extension string as its number, and the title, main flag and comment of the
                // template number. A caller therefore sees it ranked and labelled like that
                // contact number.
                return NumberDTO(
                    0,
                    "",
                    "",
                    getLocalizedExtensionNumberFromTypeId(
                        callable?.getTypeId(),
                        true
                    ),
                    baseNumberDTO.getTitle(),
                    baseNumberDTO.getMain(),
                    baseNumberDTO.getComment()
                )
                // OR return an accurately constructed DTO call extension number from extensionNumber (extension numbers shall be prioritized, if available)
            } else if (contact.value?.getExtensionNumber()?.extension != null) {
                // Without a typeId extension, the contact's own extension number is used when it
                // has one, again wrapped in a DTO cloned from the main or mobile template.
                val baseNumberDTO = mainNumberDTO ?: subtypeNumberDTO
                if (baseNumberDTO == null) return null
                return NumberDTO(
                    0,
                    "",
                    "",
                    contact.value?.getExtensionNumber()?.extension?.stringVal,
                    baseNumberDTO.getTitle(),
                    baseNumberDTO.getMain(),
                    baseNumberDTO.getComment()
                )
                // OR return the main numberDTO if none of the cases above applies
            } else if (callableNumberDTO == null) {
                // Plain fallback when no extension applies. For example, a contact with numbers
                // home (main false) and work (main true), no extension and no title matching the
                // callable's type gives work. With no main number, the first number in the list is
                // used.
                return mainNumberDTO ?: subtypeNumberDTO ?: return null
            }
        }

        // In case all tries fail, return null
        if (callableNumberDTO?.getShouldBeVisible() == false) return null
        return callableNumberDTO
    }

    // Three tries in order: the preferred number, then the remembered contact, then the raw
    // callableDTO. For a HistoryItem, the contact's numbers are therefore tried before the item's
    // own calledNumberDTO, which is read only in the third try after the contact has yielded
    // nothing.
    val callableNumber = callableNumber(preferredCalledNumberDTO)
        ?: callableNumber(contact.value)
        ?: callableNumber(callableDTO)

    // Click button only if there are any callable number
    callableNumber?.also {
        // The theme colour is read here because MaterialTheme.colorScheme needs a composable
        // context, and the remember lambda below is not one.
        val brandColor = MaterialTheme.colorScheme.appBrand
        // Starts as the brand colour. While extensionState holds no state, this keeps its last value.
        val buttonColor = remember {
            mutableStateOf(brandColor)
        }

        // Written during composition: IN_CALL turns the button red and every other state turns it
        // back to the brand colour. A state change written by the event bus collector recomposes
        // this block and updates the colour.
        extensionState.value?.let { state ->
            buttonColor.value = when (state) {
                ExtensionDTO.ExtensionState.IN_CALL -> MaterialTheme.colorScheme.appRed
                else -> MaterialTheme.colorScheme.appBrand
            }
        }

        // The clickable is added after the choice of modifier, so the whole box, circular or not,
        // sends the resolved number to onPhoneIconClick.
        Box(
            modifier = (if (isCircular) Modifier
                .size(MaterialTheme.size.xxLarge)
                .background(color = buttonColor.value)
                .border(
                    width = 1.dp,
                    color = buttonColor.value,
                    shape = RoundedCornerShape(50)
                )

            else modifier)
                .clickable { onPhoneIconClick(callableNumber) },
            contentAlignment = Alignment.Center
        ) {
            // The forwarded-call icon shows while Utils.hasActiveCall is true. The tint is the
            // on-brand colour for circular buttons. Otherwise it turns red only when there is an
            // active call, the logged-in extension had sipInfo when first composed, and the
            // extension state is IN_CALL or RINGING_CALL; in every other case it uses the plain
            // icon colour.
            Image(
                painter = painterResource(if (isInCall.value) R.drawable.ic_phone_forwarded_black_24dp else R.drawable.ic_phone_black_24dp),
                contentDescription = "",
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(
                    color = if (isCircular) MaterialTheme.colorScheme.appIconOnBrand
                    else if (isInCall.value && sipInfo.value != null && extensionState.value.isAnyOf(
                            ExtensionDTO.ExtensionState.IN_CALL,
                            ExtensionDTO.ExtensionState.RINGING_CALL
                        )
                    ) MaterialTheme.colorScheme.appRed
                    else MaterialTheme.colorScheme.appIcon
                )
            )
        }
    }
}

// Header row of a contact group, with its favorites star, its title and its expand arrow
// that turns with the group's state.
@Composable
fun ContactHeader(
    viewModel: ContactsViewModel,
    group: RecyclerViewGroup,
    groupToggleControl: MutableState<String>,
    rotatedValue: Float
) {
    // The Animatable starts at the angle for the group's current state: 0 when expanded,
    // rotatedValue when collapsed. For example, with a rotatedValue of -90f a collapsed group
    // shows the arrow at -90 degrees.
    val rotation by remember {
        derivedStateOf {
            Animatable(rotationDependingOnExpanded(rotatedValue, group.isExpanded.value))
        }
    }

    val coroutineScope = rememberCoroutineScope()
    val modifier = Modifier
        .height(35.dp)
        .background(MaterialTheme.colorScheme.appBackground)
        .fillMaxWidth()
        .clickable {
            // Only expandable groups react to clicks. The shared control gets the current time as
            // a string, so each click writes a new value that readers of groupToggleControl can
            // observe. The target angle is read after toggleCollapsed, so it follows whatever
            // expanded state that call leaves.
            if (group.isExpandable) {
                viewModel.toggleCollapsed(group)
                groupToggleControl.value = System.currentTimeMillis().toString()
                coroutineScope.launch {
                    rotation.animateTo(rotationDependingOnExpanded(rotatedValue, group.isExpanded.value))
                }
            }
        }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The favorites group is matched through comparableSafeKey. Its star box is medium plus
        // tiny wide, and the tiny end padding takes back that extra width, so the star keeps
        // medium size with a gap before the title.
        if (group.key == "favorites".comparableSafeKey()) {
            val size = MaterialTheme.spacing.medium
            Box(
                modifier = Modifier
                    .size(size + MaterialTheme.spacing.tiny, size)
                    .padding(end = MaterialTheme.spacing.tiny), contentAlignment = Alignment.TopStart
            ) {
                val appYellow = MaterialTheme.colorScheme.appYellow
                Image(
                    painter = painterResource(id = R.drawable.ic_star_black_18dp),
                    contentDescription = "",
                    modifier = Modifier.size(MaterialTheme.spacing.medium, MaterialTheme.spacing.medium),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(appYellow),
                )
            }
        }
        // Groups that are not visible keep their row height and arrow but show an empty title.
        Text(
            text = if (group.isVisible) group.displayName.toString() else "",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.h3Bold
        )

        // Expand arrow, rotated according to the group's expanded state
        if (group.isExpandable && !viewModel.searchActive) {
            // The arrow is left out for groups that cannot expand and whenever a search is active,
            // so search results show no collapse affordance.
            Image(
                painter = painterResource(id = R.drawable.baseline_arrow_drop_down_24),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .rotate(rotation.value),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appLightGrey),
            )
        }
    }
}

/**
 * Opens a contact card only when a contact can be found: the contact of an ExtensionDTO, or the
 * model itself when it is a ContactDTO; any other model or null does nothing. Navigation also
 * needs the context to be a MainActivity with a navigationController. The type string is passed
 * through unchanged; social contacts use it for their social type.
 */
internal fun openContactCard(context: Context, model: Serializable?, type: String?) {
    val contact = (model as? ExtensionDTO)?.contact
        ?: model as? ContactDTO

    if (contact != null) {
        (context as? MainActivity)?.navigationController?.let { navigationController ->
            NavigationUtils.openContactCard(
                extension = model as? ExtensionDTO,
                contactDTO = contact,
                parentContext = context as? FragmentActivity,
                type = type,
                navHostController = navigationController,
            )
        }
    }
}

/**
 * Search field, call shortcut for numeric queries, empty state or grouped contact list,
 * and the floating add button.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class)
@Composable
fun ContactsContent(modifier: Modifier, viewModel: ContactsViewModel, navHostController: NavHostController) {
    val emptyString = ""
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val suggestionsListState = rememberLazyListState()
    // Before the first emission the result is an empty map and false, so neither the list nor the
    // empty state shows content.
    val searchResults by viewModel.searchResults.collectAsState(initial = Pair(LinkedHashMap(), false))
    val listOfItems = searchResults.first
    val isEmpty = searchResults.second
    val searchText by viewModel.searchText.collectAsState(emptyString)
    // The collapsed arrow angle, resolved once per composition from the dimension resource and
    // shared by every group header.
    val rotation = R.dimen.rotation_collapsed.rotated90(LocalContext.current)
    // Shared toggle token that goes to every group header builder; a header writes a fresh value
    // into it on each expand or collapse.
    val expandedEventKey = remember { mutableStateOf(emptyString) }

    // One click handler for every row type. Each branch opens a card only when a contact can be
    // found, so rows without one ignore taps.
    val onItemClick: (PresentableItem) -> Unit = { item ->
        when (item) {
            is Extension -> {
                item.extensionDTO?.let { selectedItem ->
                    if (selectedItem.contact != null) {
                        openContactCard(context, selectedItem, null)
                    }
                }
            }
            is SocialContact -> {
                if (item.contact != null) {
                    openContactCard(context, item.contact, item.socialType.toString())
                }
            }
            is ContactFavorite -> {
                // Before opening an extension favorite, its extension is swapped for the copy in
                // the API cache with the same key, which gives the card fresher data. When the
                // cache has none, the stored extension is kept. This changes the favorite object
                // itself.
                if (item.type == FavoriteDTOType.extension) {
                    val fav = item.favorite
                    val extension = ValtatixApplication.apiClient.cache.getExtension(item.favorite.extension.key)
                    fav.extension = extension ?: item.favorite.extension
                }
                // Nothing opens unless the favorite has a contact; only contact and extension
                // favorites lead to a card, and other types are ignored.
                item.contact?.let { contact ->
                    when (item.type) {
                        FavoriteDTOType.contact   -> { openContactCard(context, item.favorite.contact, null) }
                        FavoriteDTOType.extension -> { openContactCard(context, item.favorite.extension, null) }
                        else                              -> { }
                    }
                }
            }
            is Contact -> {
                openContactCard(context, item.contact, null)
            }
            else -> { }
        }
    }
    // The flag is cleared during composition before the refetch, so setting it to true elsewhere
    // causes exactly one fetchCachedContacts call per change.
    val groupsSettingsUpdated by ColleagueData.groupsSettingsUpdated
    if (groupsSettingsUpdated) {
        ColleagueData.groupsSettingsUpdated.value = false
        viewModel.fetchCachedContacts()
    }
    // When filtering starts, the list jumps to the top, and unless the user is scrolling, it then
    // scrolls to the search result. The delay is 300 ms only when the search text is exactly one
    // character and 0 otherwise; for example, typing "a" waits 300 ms and "ab" scrolls at once.
    // When filtering completes, the view model is told to emit again.
    SearchableListController(
        onFilterCompleted = {
            viewModel.triggerChange()
        },
        onFilterStarted = {
            coroutineScope.launch { scrollToTop(listState) }
            val delayMillis: Long = if (searchText.length != 1) 0 else 300
            if (listState.isScrollInProgress.not()) coroutineScope.launch {
                scrollToSearchResult(
                    delayMillis = delayMillis,
                    listState = listState
                )
            }
        },
        listState = listState,
        viewModel
    )
    Box(
        modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Dismissing or clearing the search also collapses any expanded suggestion.
            DisplaySearch(viewModel = viewModel) {
                with(viewModel) {
                    expandedSuggestion.value = null
                }
            }
            // matches must cover the whole string, so the pattern accepts any text that contains
            // at least one digit anywhere. For example, "Anna 2" and "070" show the call row, and
            // "Anna" does not.
            val isNumeric = searchText.isNotEmpty() && searchText.matches(".*\\d+.*".toRegex())
            AnimatedVisibility(visible = isNumeric) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = MaterialTheme.spacing.medium,
                            top = MaterialTheme.spacing.small,
                            end = MaterialTheme.spacing.medium,
                            bottom = MaterialTheme.spacing.small
                        )
                ) {
                    Text(
                        text = R.string.call_title.localized + " " + searchText,
                        modifier = Modifier.weight(1F),
                        style = MaterialTheme.typography.h2Regular
                    )
                    // Green round button that dials the raw search text as typed, including any
                    // letters it contains.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(50))
                            .background(MaterialTheme.colorScheme.appGreen)
                            .clickable(
                                onClick = {
                                    contactsSearchClick(
                                        context,
                                        searchText
                                    )
                                },
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_call_white_24dp),
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Inside,
                            colorFilter = ColorFilter.tint(color = AppColors.appWhite.light)
                        )
                    }
                }
            }
            // The empty flag comes from the second half of the search results pair, not from the
            // size of the map.
            if (isEmpty) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(MaterialTheme.spacing.small)
                        .offset(y = 64.dp)
                ) {
                    // The person icon marks an empty contact list; the search icon marks a search
                    // with no hits.
                    Image(
                        painter = painterResource(
                            if (searchText.isEmpty()) R.drawable.ic_person_black_48dp
                            else R.drawable.ic_search_white_24dp
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(90.dp)
                            .clip(RoundedCornerShape(50))
                            .background(MaterialTheme.colorScheme.appSuperLightGrey),
                        contentScale = ContentScale.Inside,
                        colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appIcon)
                    )
                    if (searchText.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.colleagues_emptystate_title),
                            modifier = Modifier.padding(top = MaterialTheme.spacing.small),
                            style = MaterialTheme.typography.h2Regular,
                            textAlign = TextAlign.Center
                        )
                    }
                    // With no search, the invitation hint shows. Otherwise the no-results message
                    // is formatted with the current search text.
                    Text(
                        text =
                        if (searchText.isEmpty()) stringResource(id = R.string.colleagues_invite_external_description)
                        else stringResource(id = R.string.contacts_search_emptystate_message, searchText),
                        modifier = Modifier.padding(
                            top = MaterialTheme.spacing.small,
                        ),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.subtitle1Regular
                            .copy(color = MaterialTheme.colorScheme.appMidGrey)
                    )
                    // The invite entry appears only for flow-free admins and only when no search
                    // is active.
                    if (CustomerUtils.isFlowFreeAndAdmin() && searchText.isEmpty()) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .padding(top = MaterialTheme.spacing.large)
                                .clickable {
                                    // loggedInKey must be non-null here or the !! throws. Only the
                                    // second value of the returned pair, the acceptance flag, is
                                    // used.
                                    val disclosureAccepted: Boolean = ValtatixApplication.userSettings
                                        .hasAcceptedContactsPermissionDialog(ValtatixApplication.loggedInKey!!).second
                                    // The callback receives the empty-state column's scope through
                                    // this@Column, along with the navigation controller used to
                                    // leave the screen.
                                    val onOkCallback: () -> Unit = {
                                        contactsOnOk(context, this@Column, navHostController)
                                    }
                                    // Without accepted disclosure the sheet runs onOkCallback on
                                    // OK; its other callback does nothing. The context must be a
                                    // BaseActivity for the cast to succeed.
                                    if (!disclosureAccepted)
                                        (context as BaseActivity).displayContactsDisclosureSheet(onOkCallback) { }
                                    else
                                        onOkCallback()
                                }
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_add_circle_outline_white_48dp),
                                contentDescription = "",
                                contentScale = ContentScale.Inside,
                                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appBrand)
                            )
                            Text(
                                text = stringResource(id = R.string.colleagues_invite_external_title),
                                modifier = Modifier.padding(top = MaterialTheme.spacing.small),
                                style = MaterialTheme.typography.subtitle1Regular
                                    .copy(color = MaterialTheme.colorScheme.appBrand),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            } else {
                // Each group in the search results map, in map order, adds at most one header
                // entry and then either a suggestions entry or its rows.
                LazyColumn(
                    Modifier.padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal),
                    state = listState
                ) {
                    listOfItems.forEach { (group, items) ->
                        val itemList = items.toList()
                        // Visible, non-hidden groups that have items, other than suggestions and
                        // favorites, get a sticky header. Any other non-hidden group that is not
                        // suggestions gets a plain item keyed by the group key: favorites, empty
                        // groups and invisible groups. For example, favorites with three items get
                        // a plain item, and a normal group with no items does too. The suggestions
                        // key is compared as it is, while favorites goes through
                        // comparableSafeKey.
                        when {
                            (!group.isHidden.value && group.isVisible && group.key != "suggestions" && group.key != "favorites".comparableSafeKey() && itemList.isNotEmpty()) -> {
                                stickyHeader(contentType = "group") {
                                    contactsGroupSticky(
                                        viewModel = viewModel,
                                        group = group,
                                        expandedEventKey = expandedEventKey,
                                        rotation = rotation
                                    )
                                }
                            }
                            (group.key != "suggestions" && !group.isHidden.value) -> {
                                item(key = group.key, contentType = "group") {
                                    contactsGroupItem(viewModel = viewModel, recyclerViewGroup = group, eventKey = expandedEventKey, rotation)
                                }
                            }
                        }
                        when {
                            // Suggestions are one list entry holding their own horizontally
                            // scrolled section with a separate list state; they are left out when
                            // there are none.
                            group.key == "suggestions" -> {
                                if (itemList.isNotEmpty()) {
                                    item {
                                        suggestionsSection(
                                            columnScopeInstance =  this@Column,
                                            group,
                                            suggestionsListState = suggestionsListState,
                                            itemList = itemList,
                                            viewModel = viewModel,
                                            onItemClick
                                        )
                                    }
                                }
                            }
                            // Rows appear only for expanded, non-hidden groups. Keys join the
                            // group key and the index, so they are unique across groups but follow
                            // position rather than identity; for example, group "x" with three
                            // items gives "x_0", "x_1" and "x_2".
                            group.isExpanded.value && !group.isHidden.value -> {
                                itemsIndexed(
                                    items = itemList,
                                    key = { index, _ -> "${group.key}_$index" }
                                ) { _, item ->
                                    when (item) {
                                        is Contact -> {
                                            ItemContactsList(
                                                modifier = Modifier.padding(1.dp),
                                                contact = item,
                                                viewModel = viewModel,
                                                onContactClick = onItemClick,
                                                context = context
                                            )
                                        }
                                        is ContactFavorite -> {
                                            // Long press opens the context menu only for contact
                                            // favorites; extension favorites react to taps alone.
                                            Row(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .combinedClickable(
                                                        onLongClick = {
                                                            if (item.type == FavoriteDTOType.contact)
                                                                viewModel.displayContextMenu(group, item)
                                                        },
                                                        onClick = { onItemClick(item) }
                                                    )
                                            ) {
                                                ItemFavoritesList(contact = item, previousContact = null, viewModel, context)
                                            }
                                        }
                                        is Extension -> {
                                            Row(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .clickable { onItemClick(item) }) {
                                                ItemExtensionsList(extension = item, viewModel, context)
                                            }
                                        }
                                        is SocialContact -> {
                                            Row(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .clickable { onItemClick(item) }) {
                                                ItemSocialContactsList(socialContact = item, viewModel, context)
                                            }
                                        }
                                        is ColleagueItem -> {
                                            // Colleague rows animate when their position changes
                                            // and have no click handler here; ItemColleaguesList
                                            // gets the view model to handle its own actions.
                                            Row(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .animateItemPlacement()
                                            ) {
                                                ItemColleaguesList(
                                                    modifier = Modifier.padding(1.dp),
                                                    colleagueItem = item,
                                                    contactsViewModel = viewModel,
                                                    context = context
                                                )
                                            }
                                        }

                                        else -> { }
                                    }
                                }
                            }
                            else -> { }
                        }
                    }
                }
            }
        }
        // The add button shows only while the list is scrolling up or at rest as isScrollingUp
        // reports, and it scales in and out at the bottom-right corner.
        AnimatedVisibility(
            visible = listState.isScrollingUp(),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 18.dp, bottom = 18.dp),
            enter = scaleIn(),
            exit = scaleOut()
        ) {
            FloatingActionButton(
                onClick = { fabOnClick(viewModel) },
                shape = RoundedCornerShape(50),
                containerColor = MaterialTheme.colorScheme.appBrand,
                contentColor = MaterialTheme.colorScheme.appIconOnBrand,
                content = { addContactFabContent(viewModel) }
            )
        }
    }
    // The payment menu is composed only when both parts of displayMobilePayment are set. The
    // values are cast to ColleagueItem and the payment type, and any other type makes the cast
    // throw ClassCastException. Dismissing the menu resets the pair, which removes it again.
    assertNonNull(viewModel.displayMobilePayment.value.first, viewModel.displayMobilePayment.value.second)?.let { (item, type) ->
        MobilePaymentMenu(viewModel, item as ColleagueItem, type as MobilePayment.MobilePaymentType)
    }
}

/**
 * The sheet is composed while the view model's flag is true. Hiding first animates the sheet down
 * and then clears the flag in invokeOnCompletion. That completion also runs when the hide is
 * cancelled, so the flag is cleared in either case, and the sheet stays composed until the
 * animation ends.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContactsMoreMenuBottomSheet(
    navHostController: NavHostController,
    viewModel: ContactsViewModel
) {
    val moreMenuSheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // Hides the sheet, then marks it as closed in the view model
    val hideMoreMenuSheet = {
        scope.launch {
            moreMenuSheetState.hide()
        }.invokeOnCompletion {
            viewModel.setMoreMenuBottomSheetVisible(false)
        }
    }

    if (viewModel.moreMenuBottomSheetVisible) {
        TvxBottomSheet(
            moreMenuSheetState,
            {
                hideMoreMenuSheet()
            },
            null
        ) {
            // Navigation to the invite screen starts before the sheet hides, so the tap does not
            // wait for the animation.
            TvxBottomSheetProperties.row(
                title = R.string.colleagues_invite_external_title.localized,
                icon = R.drawable.ic_add_white_24dp,
                onClick = {
                    navHostController.navigate(AppDestination.InviteExternal.route)
                    hideMoreMenuSheet()
                })
        }
    }
}

@Composable
fun ContactsScreen(
    navHostController: NavHostController,
    tvxTopAppBarViewModel: TvxTopAppBarViewModel,
    modifier: Modifier,
    snackbarHostState: SnackbarHostState
) {
    val coroutineScope = rememberCoroutineScope()

    val route = AppDestination.Contacts.route
    // The view model is scoped to the current owner, so recompositions and returns to this route
    // within that owner reuse the same instance rather than calling the factory again.
    val viewModel = viewModel<ContactsViewModel>(factory = ContactsViewModelFactory(route.log()))

    TvxAppResume(viewModel.repository, "ContactsScreen")

    // Remembered once, so a change to the customer's admin status while this screen is composed is
    // not reflected until it is recreated.
    val isAdmin = remember {
        CustomerUtils.isFlowFreeAndAdmin()
    }

    // Handle saved state result
    val saveStateResult =
        navHostController
            .currentBackStackEntry?.savedStateHandle?.getStateFlow("INVITE_EXTRA_NUMBER", "")
            ?.collectAsState()

    val invitationResult = viewModel.invitationResult
    if (isAdmin) {
        // Runs on every recomposition while the user is an admin, setting the overflow icon that
        // opens the more-menu sheet again each time.
        tvxTopAppBarViewModel.setRightActions {
            Image(
                painter = painterResource(id = R.drawable.ic_more_vert_white_24dp),
                contentDescription = "",
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = {
                        viewModel.setMoreMenuBottomSheetVisible(true)
                    }),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
            )
        }
    }

    // The saved-state key is removed before invite is called, so the same invited number is not
    // sent twice when this block runs again. Empty strings, the flow's default, are ignored.
    SearchableDisposeLaunch(
        {
            saveStateResult?.value?.let { invitedNumber ->
                if (invitedNumber.isNotNullOrEmpty()) {
                    navHostController.currentBackStackEntry?.savedStateHandle?.remove<String>(
                        key = "INVITE_EXTRA_NUMBER"
                    )
                    invitedNumber.let {
                        viewModel.invite(it)
                    }
                }
            }
        }, viewModel as SearchableViewModel<BaseRepository>
    )
    // The result is cleared during composition before the snackbar launches, so each result shows
    // once: true shows the sent message and false shows the failure message.
    invitationResult.value?.let {
        viewModel.invitationResult.value = null
        coroutineScope.launch {
            snackbarHostState
                .showSnackbar(
                    message = when (it) {
                        true -> R.string.flow_invite_sent.localized
                        false -> R.string.could_not_send_flow_invite.localized
                    },
                    duration = SnackbarDuration.Short
                )
        }
    }

    // The bottom sheet is composed after the content, so it is placed over the list whenever it is
    // visible.
    ContactsContent(modifier, viewModel, navHostController)

    ContactsMoreMenuBottomSheet(navHostController, viewModel)
}

/**
 * Round outline of size xxLarge with a thin grey border. alternativeContent wins when given,
 * because invoke returns Unit and the elvis then never reaches the icon. With neither given, only
 * the empty ring is drawn.
 */
@Composable
fun CircleIcon(
    @DrawableRes iconResourceId: Int? = null,
    tint: Color = MaterialTheme.colorScheme.appIcon,
    alternativeContent: @Composable (BoxScope.() -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .size(MaterialTheme.size.xxLarge)
            .border(
                width = 0.25.dp,
                color = MaterialTheme.colorScheme.appMidGrey,
                shape = RoundedCornerShape(50)
            ),
        contentAlignment = Alignment.Center
    ) {
        // If there's an alternative content then we'll use it instead of the icon
        alternativeContent?.invoke(this)
            ?: iconResourceId?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(tint)
                )
            }
    }
}

/**
 * Bottom sheet for one colleague and one payment type. It shows the type's logo, a title, the
 * contact's name, and a line built from titleFirstId formatted with the localized titleSecondId.
 * Each available mobile or fixed display number becomes a button that starts a payment to that
 * number with this type.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MobilePaymentMenu(viewModel: ContactsViewModel, item: ColleagueItem, type: MobilePayment.MobilePaymentType) {
    val context = LocalContext.current
    // With skipPartiallyExpanded false, the sheet can also rest half open.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    // Dismissing clears both halves of the pair, and ContactsContent then stops composing this
    // menu.
    ModalBottomSheet(onDismissRequest = {
        viewModel.displayMobilePayment.value = Pair(null,  null)
    },
        sheetState = state,
        containerColor = MaterialTheme.colorScheme.appSuperLightGrey) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center

        ) {
            Image(modifier = Modifier,
                painter = painterResource(type.logoId),
                contentDescription = "",
                contentScale = ContentScale.FillHeight)
        }

        Text(
            text = R.string.mobilepayment_number_title.localized,
            modifier = Modifier
                .padding(
                    start = MaterialTheme.spacing.large,
                    top = MaterialTheme.spacing.small,
                    end = MaterialTheme.spacing.large
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2Regular
        )
        Text(
            text = item.contact.firstAndOrLastName(),
            modifier = Modifier
                .padding(
                    start = MaterialTheme.spacing.large,
                    top = MaterialTheme.spacing.small,
                    end = MaterialTheme.spacing.large
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2Bold
        )
        Text(
            text = context.getString(type.titleFirstId, type.titleSecondId.localized),
            modifier = Modifier
                .padding(
                    start = MaterialTheme.spacing.large,
                    top = MaterialTheme.spacing.small,
                    end = MaterialTheme.spacing.large
                )
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1Regular.copy(MaterialTheme.colorScheme.appMidGrey)
        )

        Spacer(Modifier.padding(top = MaterialTheme.spacing.medium))

        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.appBackground).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            TvxDivider(Modifier.fillMaxWidth())

            // A button appears only when the contact has a mobile display number; the dividers are
            // drawn whether or not it does.
            item.contact?.mobile?.displayNumber?.let{ phoneNumber ->
            Button(modifier = Modifier.fillMaxWidth(),
                onClick = {
                    viewModel.mobilePayment.payment(context, phoneNumber, type)
                },
                colors = ButtonDefaults.textButtonColors(containerColor = MaterialTheme.colorScheme.appBackground)
            ){
                Text(text = phoneNumber, textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth())}
            }
            TvxDivider(Modifier.fillMaxWidth())

            // Same as the mobile button, but for the fixed number; each button pays the number
            // shown on it.
            item.contact?.fixed?.displayNumber?.let{ phoneNumber ->
                Button(modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        viewModel.mobilePayment.payment(context, phoneNumber, type)
                    },
                    colors = ButtonDefaults.textButtonColors(containerColor = MaterialTheme.colorScheme.appBackground)
                ){
                    Text(text = phoneNumber, textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth())}
            }
        }
    }
}

// Setters for state held by CallButton and ContactItem.
internal fun updateCallButtonFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Stores the extension state that decides the call button's red or brand colour; null leaves the
 * colour as it was, because CallButton only recolours on a non-null state.
 */
internal fun updateCallButtonExtensionState(extensionState: MutableState<ExtensionDTO.ExtensionState?>, value: ExtensionDTO.ExtensionState?) {
    extensionState.value = value
}

/**
 * value is taken as Compose's packed Color representation, not as an ARGB integer. For example,
 * Color.Red.value gives Color.Red back, while an ARGB integer widened to ULong gives a different
 * colour.
 */
private fun updateCallButtonColor(contactItemColor: MutableState<Color>, value: ULong) {
    contactItemColor.value = Color(value)
}

/**
 * Plain setter for a boolean flag held by a contact item.
 */
internal fun updateContactItemFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Stores the offset at which a contact item's long-press call menu opens.
 */
internal fun updateContactItemMenuPosition(callLongPressMenuPos: MutableState<DpOffset>, value: DpOffset) {
    callLongPressMenuPos.value = value
}

/**
 * Stores the size of a contact item's long-press call menu.
 */
private fun updateContactItemMenuSize(callLongPressMenuSize: MutableState<DpSize>, value: DpSize) {
    callLongPressMenuSize.value = value
}

/**
 * Returns no rotation when [expanded], otherwise [currentRotation]
 */
fun rotationDependingOnExpanded(currentRotation: Float, expanded: Boolean) =
    if (expanded) 0f else currentRotation
