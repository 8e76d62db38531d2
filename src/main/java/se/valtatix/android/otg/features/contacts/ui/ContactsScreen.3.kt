package se.valtatix.android.otg.features.contacts.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import java.io.Serializable
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.contacts.ColleagueData
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.Contact
import se.valtatix.android.otg.features.contacts.ContactFavorite
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.SocialContact
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.android.otg.module.MobilePayment.MobilePayment
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.activity.ValtatixActivity
import se.valtatix.android.otg.shared.compose.extensions.isScrollingUp
import se.valtatix.android.otg.shared.ktextensions.assertNonNull
import se.valtatix.android.otg.shared.ktextensions.comparableSafeKey
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.ktextensions.rotated90
import se.valtatix.android.otg.shared.utils.CustomerUtils
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.view.SearchableListController
import se.valtatix.android.otg.shared.view.DisplaySearch
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appGreen
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appSuperLightGrey
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.FavoriteDTO.FavoriteDTOType

private fun openContactCard(context: Context, model: Serializable?, type: String?) {
    // An ExtensionDTO with a contact uses that contact, and a ContactDTO is used as is. For any
    // other model, or an extension with no contact, nothing opens.
    val contact = (model as? ExtensionDTO)?.contact
        ?: model as? ContactDTO

    // Also nothing opens unless the context is a MainActivity with a navigation controller.
    if (contact != null) {
        (context as? MainActivity)?.navigationController?.let { navigationController ->
            NavigationUtils.openContactCard(
                model = model as? ExtensionDTO,
                contactDTO = contact,
                activity = context as? FragmentActivity,
                type = type,
                navigationController = navigationController,
            )
        }
    }
}

/**
 * Search field, call shortcut for numeric queries, empty state or grouped contact list,
 * and the floating add button.
 */
@ExperimentalAnimationApi
@ExperimentalFoundationApi
@Composable
fun ContactsContent(modifier: Modifier, viewModel: ContactsViewModel, navHostController: NavHostController) {
    val emptyString = ""
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val suggestionsListState = rememberLazyListState()
    // Until the first emission the map is empty and the flag false, so neither rows nor the empty
    // state show.
    val searchResults by viewModel.searchResults.collectAsState(initial = Pair(LinkedHashMap(), false))
    val pairRvGroupContacts = searchResults
    val listOfItems = pairRvGroupContacts.first
    val isEmpty = pairRvGroupContacts.second
    val searchText by viewModel.searchText.collectAsState(emptyString)
    val rotation = R.dimen.rotation_collapsed.rotated90(LocalContext.current)
    // One expanded key is shared by sticky and plain group headers; it starts empty and survives
    // recomposition.
    val expandedEventKey = remember { mutableStateOf(emptyString) }

    val onItemClick: (PresentableItem) -> Unit = { item ->
        when (item) {
            is Extension -> {
                // An extension opens only when both its DTO and that DTO's contact exist; the
                // ExtensionDTO is passed so the card gets the extension too.
                item.extensionDTO?.let { selectedItem ->
                    if (selectedItem.contact != null) {
                        openContactCard(context, selectedItem, null)
                    }
                }
            }
            is SocialContact -> {
                if (item.contact != null) {
                    // The social type is passed as its string form to the card.
                    openContactCard(context, item.contact, item.socialType.toString())
                }
            }
            is ContactFavorite -> {
                // For extension favorites the cached extension with the same key replaces the
                // stored one, so the card opens with cached data. On a cache miss the stored
                // extension stays. fav is the same object as item.favorite, so the item itself is
                // changed.
                if (item.type == FavoriteDTOType.extension) {
                    val fav = item.favorite
                    val extension = ValtatixApplication.apiClient.cache.getExtension(item.favorite.extension.key)
                    fav.extension = extension ?: item.favorite.extension
                }
                // Opening requires item.contact, even for extension favorites, yet each branch
                // passes the favorite's own DTO rather than item.contact.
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
    // The flag is reset during composition before refetching, so one set of the flag triggers one
    // fetch; the reset itself recomposes with false and skips this block.
    val groupsSettingsUpdated by ColleagueData.groupsSettingsUpdated
    if (groupsSettingsUpdated) {
        ColleagueData.groupsSettingsUpdated.value = false
        viewModel.fetchCachedContacts()
    }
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
            DisplaySearch(viewModel = viewModel) {
                with(viewModel) {
                    expandedSuggestion.value = null
                }
            }
            // Any digit anywhere makes the query numeric, so "anna2" shows the call row as well as
            // "0701".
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
                    // The title is followed by a space and the raw query, for example "0701" gives
                    // the title then " 0701".
                    Text(
                        text = R.string.call_title.localized + " " + searchText,
                        modifier = Modifier.weight(1F),
                        style = MaterialTheme.typography.h2Regular
                    )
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
            // The second value of the search result pair decides the empty state; the list branch
            // never shows it.
            if (isEmpty) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(MaterialTheme.spacing.small)
                        .offset(y = 64.dp)
                ) {
                    // No query shows the person icon for an empty contact list; a query with no
                    // hits shows the search icon.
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
                    // The title line appears only in the no-query state; with a query just the
                    // message naming the query remains.
                    if (searchText.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.colleagues_emptystate_title),
                            modifier = Modifier.padding(top = MaterialTheme.spacing.small),
                            style = MaterialTheme.typography.h2Regular,
                            textAlign = TextAlign.Center
                        )
                    }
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
                    // The invite action appears only for flow-free admins and only when no query
                    // is typed.
                    if (CustomerUtils.isFlowFreeAndAdmin() && searchText.isEmpty()) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier
                                .padding(top = MaterialTheme.spacing.large)
                                .clickable {
                                    // loggedInKey must be non-null when this is tapped, or the !!
                                    // throws.
                                    val disclosureAccepted: Boolean = ValtatixApplication.userSettings
                                        .hasAcceptedContactsPermissionDialog(ValtatixApplication.loggedInKey!!).second
                                    val onOkCallback: () -> Unit = {
                                        contactsOnOk(context, this@Column, navHostController)
                                    }
                                    // Without accepted disclosure the sheet runs onOkCallback on
                                    // OK; its other callback does nothing. The context must be a
                                    // ValtatixActivity for the cast to succeed.
                                    if (!disclosureAccepted)
                                        (context as ValtatixActivity).displayContactsDisclosureSheet(onOkCallback) { }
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
                LazyColumn(
                    Modifier.padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal),
                    state = listState
                ) {
                    // Groups come out in the map's iteration order; the initial LinkedHashMap
                    // keeps insertion order.
                    listOfItems.forEach { (group, items) ->
                        val itemList = items.toList()
                        // Visible, non-hidden groups other than suggestions and favorites, with at
                        // least one item, get a sticky header. Other non-hidden groups except
                        // suggestions, including favorites and empty ones, get a plain header
                        // keyed by group.key. Hidden groups get no header.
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
                            // Suggestions always render as one list item wrapping its own list
                            // with suggestionsListState, never as expanded rows, and only when
                            // they have items.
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
                            // Rows render only for expanded, non-hidden groups; a collapsed group
                            // shows just its header.
                            group.isExpanded.value && !group.isHidden.value -> {
                                itemsIndexed(
                                    items = itemList,
                                    key = { index, _ -> "${group.key}_$index" }
                                ) { _, item ->
                                    when (item) {
                                        is Contact -> {
                                            // Contact rows receive the click handler directly; the
                                            // other row types get it from a clickable wrapping
                                            // Row.
                                            ItemContactsList(
                                                modifier = Modifier.padding(1.dp),
                                                contact = item,
                                                onContactClick = onItemClick,
                                                context = context
                                            )
                                        }
                                        is ColleagueItem -> {
                                            // Only colleague rows animate when their placement
                                            // changes.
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
                                        is ContactFavorite -> {
                                            // Long press opens the context menu only for
                                            // contact-type favorites; extension favorites ignore
                                            // it.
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
                                                ItemFavoritesList(contact = item, previousContact = null, context)
                                            }
                                        }
                                        is Extension -> {
                                            Row(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .clickable { onItemClick(item) }) {
                                                ItemExtensionsList(extension = item, context)
                                            }
                                        }
                                        is SocialContact -> {
                                            Row(
                                                Modifier
                                                    .fillMaxWidth()
                                                    .clickable { onItemClick(item) }) {
                                                ItemSocialContactsList(socialContact = item, context)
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
        // The add button shows only while isScrollingUp reports true for the list.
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
    // The payment menu shows only when both item and type are non-null. The item must be a
    // ColleagueItem and the type a MobilePaymentType, or the casts throw.
    assertNonNull(viewModel.displayMobilePayment.value.first, viewModel.displayMobilePayment.value.second)?.let { (item, type) ->
        MobilePaymentMenu(viewModel, item as ColleagueItem, type as MobilePayment.MobilePaymentType)
    }
}
