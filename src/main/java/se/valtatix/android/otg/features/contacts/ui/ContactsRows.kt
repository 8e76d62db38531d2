package se.valtatix.android.otg.features.contacts.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.Contact
import se.valtatix.android.otg.features.contacts.ContactFavorite
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.SocialContact
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.android.otg.features.queue.main.CallActionClickHandler
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.AvatarView
import se.valtatix.android.otg.shared.compose.AvatarViewModel
import se.valtatix.android.otg.shared.compose.AvatarViewSize
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

// The group headers, the rows and the actions of the contacts list (ContactsContent).

/** A group's header that stays at the top of the list while the group's rows scroll under it. */
@Composable
fun contactsGroupSticky(viewModel: ContactsViewModel, group: RecyclerViewGroup, expandedEventKey: MutableState<String>, rotation: Float) {
    ContactHeader(viewModel, group, expandedEventKey, rotation)
}

/** A group's header that scrolls with the list. */
@Composable
fun contactsGroupItem(viewModel: ContactsViewModel, recyclerViewGroup: RecyclerViewGroup, eventKey: MutableState<String>, rotation: Float) {
    ContactHeader(viewModel, recyclerViewGroup, eventKey, rotation)
}

/** The suggestions: the people of the latest calls side by side, titled when the group is visible. */
@Composable
fun suggestionsSection(
    columnScopeInstance: ColumnScope,
    group: RecyclerViewGroup,
    suggestionsListState: LazyListState,
    itemList: List<PresentableItem>,
    viewModel: ContactsViewModel,
    onItemClick: (PresentableItem) -> Unit
) {
    Column(Modifier.fillMaxWidth()) {
        if (group.isVisible) {
            Text(group.displayName.orEmpty(), Modifier.padding(vertical = MaterialTheme.spacing.small), style = MaterialTheme.typography.h3Bold)
        }
        LazyRow(state = suggestionsListState) {
            itemsIndexed(itemList) { index, item ->
                SuggestionItem(Modifier, suggestionsListState, viewModel, item, index, index == itemList.lastIndex, onItemClick)
            }
        }
    }
}

/** A contact's row; a tap goes to onContactClick. */
@Composable
fun ItemContactsList(modifier: Modifier, contact: Contact, viewModel: ContactsViewModel, onContactClick: (PresentableItem) -> Unit, context: Context) {
    Box(modifier) {
        ContactItem(null, contact, viewModel.getAvatarViewModel(contact), false, onContactClick, CallActionClickHandler(context))
    }
}

/** A row of any other person: a tap opens the contact card, a long press offers the payment apps. */
@Composable
fun ItemColleaguesList(modifier: Modifier, colleagueItem: ColleagueItem, contactsViewModel: ContactsViewModel, context: Context) {
    Box(modifier) {
        ContactItem(contactsViewModel, colleagueItem, contactsViewModel.getAvatarViewModel(colleagueItem), false, { item ->
            openContactCard(context, (item as? Extension)?.extensionDTO ?: (item as? ColleagueItem)?.contact, null)
        }, CallActionClickHandler(context))
    }
}

/** A favourite's row, under a divider when it follows another favourite. */
@Composable
fun ItemFavoritesList(contact: ContactFavorite, previousContact: ContactFavorite?, viewModel: ContactsViewModel, context: Context) {
    Column {
        if (previousContact != null) TvxDivider(Modifier.fillMaxWidth())
        PersonRow(contact, viewModel.getAvatarViewModel(contact), contact.getStatusText(context), contact.extension ?: contact.contact, context)
    }
}

/** A colleague's row with the colleague's status. */
@Composable
fun ItemExtensionsList(extension: Extension, viewModel: ContactsViewModel, context: Context) {
    PersonRow(extension, viewModel.getAvatarViewModel(extension), extension.getStatusText(context), extension.extensionDTO, context)
}

/** A Google or Microsoft contact's row. */
@Composable
fun ItemSocialContactsList(socialContact: SocialContact, viewModel: ContactsViewModel, context: Context) {
    PersonRow(socialContact, viewModel.getAvatarViewModel(socialContact), socialContact.statusText, socialContact.contact, context)
}

/** Avatar, name, second line and call button; the row itself leaves taps to its caller. */
@Composable
private fun PersonRow(item: ColleagueItem, avatar: AvatarViewModel, secondLine: String?, callable: Any?, context: Context) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(AvatarViewSize.DEFAULT.size() + MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarView(avatar, size = AvatarViewSize.DEFAULT)
        Column(Modifier.weight(1f).padding(horizontal = MaterialTheme.spacing.small)) {
            Text(ContactHelper.getContactTitleFromContact(item.contact, true), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.h2Regular)
            secondLine?.let {
                Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appMidGrey))
            }
        }
        CallButton(callableDTO = callable, onPhoneIconClick = CallActionClickHandler(context))
    }
}

/** The add button opens the phone book's new contact; the contact then shows in the phone book group. */
fun fabOnClick(viewModel: ContactsViewModel) {
    ValtatixApplication.appContext?.startActivity(
        Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

@Composable
fun addContactFabContent(viewModel: ContactsViewModel) {
    Image(painterResource(R.drawable.ic_add_white_24dp), R.string.contacts_add_contact.localized)
}

/** Calls the number typed in the search field. */
fun contactsSearchClick(context: Context, searchText: String) {
    CallActionClickHandler(context)(searchText)
}

/** After the contacts disclosure: asks for the contacts permission when it is missing, and opens the invite. */
fun contactsOnOk(context: Context, columnScope: ColumnScope, navHostController: NavHostController) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
        (context as? Activity)?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.READ_CONTACTS), 0) }
    }
    navHostController.navigate(AppDestination.InviteExternal.route)
}

suspend fun scrollToTop(listState: LazyListState) {
    listState.scrollToItem(0)
}

/** Brings the first result into view once the list has been filtered (after delayMillis). */
suspend fun scrollToSearchResult(delayMillis: Long, listState: LazyListState) {
    delay(delayMillis)
    listState.animateScrollToItem(0)
}
