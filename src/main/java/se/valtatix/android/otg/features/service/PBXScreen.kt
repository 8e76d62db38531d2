/*
 * Compose UI for the PBX service list: PBXScreen obtains a PBXViewModel from its factory and hands
 * it to PBXContent, which collects filteredPBXData and lays out each ServiceItem through
 * ServiceItemRow in a LazyColumn under a search field. Each row can draw a section header whose
 * click toggles the view model's collapsed state and animates a drop-down arrow. If the section is
 * expanded, the row then shows an avatar, a title, a status line chosen by item subtype and, for
 * most subtypes, a call button. Tapping a row routes by subtype to a navigation route, a chat
 * fragment or the video lobby activity, but only when the context is MainActivity. The view model
 * holds the shared state: collapse flags, search text, list state and text width limits all come
 * from it.
 */
package se.valtatix.android.otg.features.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.basecontracts.ServiceInfoContract
import se.valtatix.android.otg.features.agentchat.chatlist.AgentChatSessionsFragment
import se.valtatix.android.otg.features.contacts.ui.CallButton
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.features.service.model.PBXViewModelFactory
import se.valtatix.android.otg.features.videoconference.LobbyActivity
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.AvatarView
import se.valtatix.android.otg.shared.compose.AvatarViewModel
import se.valtatix.android.otg.shared.compose.AvatarViewSize
import se.valtatix.android.otg.shared.compose.TextAutoSizeCharLengthBy
import se.valtatix.android.otg.shared.compose.utilcompose.TvxAppResume
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.ktextensions.nullSafeCheck
import se.valtatix.android.otg.shared.ktextensions.rotated90
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.android.otg.shared.utils.StringsUtils
import se.valtatix.android.otg.shared.utils.VoicemailUtils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.DisplaySearch
import se.valtatix.android.otg.shared.view.SearchableDisposeLaunch
import se.valtatix.android.otg.shared.view.SearchableListController
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel
import se.valtatix.android.otg.shared.wrapperobjects.ChannelInfo
import se.valtatix.android.otg.shared.wrapperobjects.QueueInfo
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appOrnament
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.appSuperLightGrey
import se.valtatix.android.otg.theme.appYellow
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Bold
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.android.otg.theme.subtitle2Regular
import se.valtatix.api.internal.dto.ConferenceDTO
import se.valtatix.api.internal.dto.ProfileDTO

/**
 * Draws a section title row with a star for the favorites section, the title text and a drop-down
 * arrow whose angle follows the section's expansion state. Clicking anywhere on the row toggles
 * collapse in the view model.
 */
@Composable
fun ServiceItemHeader(viewModel: PBXViewModel, serviceItem: ServiceItem) {
    // Read once per composition, so this value only fixes the arrow's starting angle. The click
    // handler asks the view model again rather than using this snapshot.
    val isExpanded = viewModel.isCollapsed(serviceItem).not()

    //Space above title
    Spacer(modifier = Modifier.padding(top = MaterialTheme.spacing.medium))

    //Rotation state for title arrow
    val rotation: State<Animatable<Float,AnimationVector1D>> = remember(serviceItem.categoryName)  {
        // No state object is read inside derivedStateOf and remember is keyed on the section, so
        // this Animatable is built once per section shown here, starting at the angle for the
        // expansion state seen when it is built.
        derivedStateOf { Animatable(rotationDependingOnExpanded(isExpanded)) }
    }

    // The scope belongs to this header's place in the composition, so the toggle and arrow
    // coroutines launched from it are cancelled if the header leaves the list.
    val scope = rememberCoroutineScope()

    // A fixed 35 dp height keeps every section header the same size, with or without the star. The
    // whole row, not just the arrow, is the click target.
    Row(modifier = Modifier
        .height(35.dp)
        .background(color = MaterialTheme.colorScheme.appBackground)
        .fillMaxWidth()
        .padding(start = MaterialTheme.spacing.small, end = MaterialTheme.spacing.small)
        .clickable {
            // The toggle and the arrow animation run as two separate coroutines, so a suspended
            // animation never delays the collapse change itself.
            scope.launch {
                viewModel.toggleCollapsed(serviceItem)
            }
            scope.launch {
                // The target is read from isCollapsed when this coroutine runs, not from the
                // isExpanded captured at composition. Animatable.animateTo interrupts any arrow
                // animation still running on the same Animatable, so fast repeated taps retarget
                // the arrow instead of queueing animations.
                rotation.value.animateTo(rotationDependingOnExpanded(viewModel.isCollapsed(serviceItem).not()))
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        //Favorite star
        if (serviceItem.categoryName == PBXViewModel.services_favorites_key) {
            // The star box is medium plus tiny wide, with tiny end padding. That leaves the star a
            // medium-sized square and a tiny gap before the title.
            val imgSize = MaterialTheme.spacing.medium
            Box(modifier = Modifier
                .size(width = MaterialTheme.spacing.medium + MaterialTheme.spacing.tiny, height = imgSize)
                .padding(end = MaterialTheme.spacing.tiny),
                contentAlignment = Alignment.TopStart) {

                Image(
                    painter = painterResource(id = R.drawable.ic_star_black_18dp),
                    contentDescription = "",
                    modifier = Modifier.size(MaterialTheme.spacing.medium, imgSize),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appYellow)
                )
            }
        }

        //Title of line
        Text(modifier = Modifier.weight(1f),
             text = serviceItem.titleHolderValue.toString(),
             style = MaterialTheme.typography.h3Bold)

        //Arrow for expanding
        Image(
            painter = painterResource(id = R.drawable.baseline_arrow_drop_down_24),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .rotate(rotation.value.value),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appLightGrey)
        )
    }
}

/**
 * Rounded square avatar for a service row. getAvatarIconAndColor is called twice: its second value
 * is the background color and its first value is the drawable id.
 */
@Composable
fun PBXAvatarView(serviceItem: ServiceItem) {
    //Avatar views
    Box(
        modifier = Modifier
            .size(AvatarViewSize.DEFAULT.size())
            .clip(RoundedCornerShape(36))
            .background(color = serviceItem.getAvatarIconAndColor().second)
    ) {

        // The icon is tinted white whatever the theme, so it stays readable on the colored
        // background chosen per item.
        Image(
            painter = painterResource(id = serviceItem.getAvatarIconAndColor().first),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .size(36.dp)
                .align(Alignment.Center),
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(AppColors.appWhite.light)
        )
    }
}

/**
 * Collects the filtered list from the view model and shows it in a LazyColumn under the search
 * field. The empty-search message is overlaid in the same Box.
 */
@Composable
fun PBXContent(pbxViewModel: PBXViewModel, navHostController: NavHostController) {

    val pbxData by pbxViewModel.filteredPBXData.collectAsState()
    val lazyColumnState = rememberLazyListState()
    val context = LocalContext.current

    // Called on every composition with the same remembered LazyListState, so the view model keeps
    // a reference to the state this list is actually using.
    pbxViewModel.setListState(lazyColumnState)

    // The controller gets the same list state and view model as the LazyColumn, so it works on the
    // list that is shown.
    SearchableListController(listState = lazyColumnState, viewModel = pbxViewModel)

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The search field sits above the list in the same Column, so it takes its height
            // first and the list fills the rest.
            DisplaySearch(pbxViewModel)

            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = lazyColumnState
            ) {
                // Items are keyed by position. State remembered inside a row stays with the slot
                // when the filtered list changes; the header arrow angle is keyed on its section.
                itemsIndexed(pbxData, key = { index, _ -> index }) { _, item ->
                    ServiceItemRow(
                        pbxViewModel,
                        item,
                        navHostController,
                        context
                    )
                }
            }
        }
        // Placed after the Column inside the Box, so the message is drawn over the list area and
        // centered in it. It only appears when SearchEmptyState's own conditions hold.
        SearchEmptyState(pbxViewModel, Modifier.align(Alignment.Center))
    }
}

/**
 * Entry composable for the PBX destination. It wires the view model to the resume hook, the list
 * content and the search dispose handling.
 */
@Composable
fun PBXScreen(
    navHostController: NavHostController,
    tvxTopAppBarViewModel: TvxTopAppBarViewModel
) {

    // The factory receives the PBX route string, passed through log(), and viewModel() reuses the
    // instance already stored for this owner, so recompositions share one PBXViewModel.
    val pbxViewModel: PBXViewModel = viewModel(factory = PBXViewModelFactory(AppDestination.PBX.route.log()))
    // The block handed to TvxAppResume, together with the repository and the screen tag, clears
    // tickets held in the repository's local data source.
    TvxAppResume(pbxViewModel.repository, "PBXScreen") {
        pbxViewModel.repository.localDataSource.clearTickets()
    }

    PBXContent(pbxViewModel, navHostController)

    // The view model is cast to the generic searchable type this helper expects, and an empty
    // lambda is passed as its first argument.
    SearchableDisposeLaunch({ }, pbxViewModel as SearchableViewModel<BaseRepository>)
}

/**
 * Shows a search icon and a message naming the search term when a finished search matched nothing.
 */
@Composable
fun SearchEmptyState(viewModel: PBXViewModel, modifier: Modifier) {
    val data by viewModel.filteredPBXData.collectAsState()
    val searchText by viewModel.searchText.collectAsState(initial = viewModel.currentSearchText())
    val isSearching by viewModel.isSearching.collectAsState()

    // All three conditions must hold. For example, with no filtered items, search text "abc" and
    // no search in progress, the message shows. With the same empty list but blank text, or while
    // searching, nothing is drawn.
    if(data.isEmpty() && searchText.isNotEmpty() && isSearching.not()) {
        Column(
            modifier = modifier
                .padding(MaterialTheme.spacing.small)
                .offset(y = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Image(
                painter = painterResource(id = R.drawable.ic_search_white_24dp),
                contentDescription = "",
                modifier = Modifier
                    .size(90.dp)
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colorScheme.appSuperLightGrey),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
            )

            Text(
                modifier = Modifier.padding(top = MaterialTheme.spacing.small),
                text = stringResource(
                    id = R.string.general_search_emptystate_message_with_searchterms,
                    searchText
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appMidGrey,)
            )
        }
        }
}

/**
 * One status line for a queue or channel: a status string auto-sized to maxWidthTextField, a
 * separator bar, then a logged-in summary that depends on how many members are logged in.
 */
@Composable
fun ServiceInfoRow(serviceInfo: ServiceInfoContract, viewModel: PBXViewModel) {

    Row(modifier = Modifier
        .padding(
            start = MaterialTheme.spacing.small,
            end = MaterialTheme.spacing.small,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {

        TextAutoSizeCharLengthBy(maxWidthInPx = viewModel.maxWidthTextField,
                                 text = serviceInfo.statusString.toString(),
                                 style = MaterialTheme.typography.subtitle1Bold)

        Text(
            modifier = Modifier.padding(
                start = MaterialTheme.spacing.tiny,
                end = MaterialTheme.spacing.tiny),
                text = "|",
            style = MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appOrnament)
        )

        // Three cases by count. Zero shows the red no-one message. Exactly one, where
        // nullSafeCheck on userLoggedIn is true, shows the user's own avatar and text. Any other
        // count, such as 3, or 1 with the check false, shows "title: 3".
        if(serviceInfo.numberLoggedIn == 0) {
            NobodyLoggedIn(viewModel)
        } else if (serviceInfo.numberLoggedIn == 1 && serviceInfo.userLoggedIn.nullSafeCheck()) {
            // Number logged in is 1 and user is logged in
            YouAreLoggedIn(serviceInfo)
        } else {
            // The avatar is added only when the service carries a member DTO for the user.
            // ListItemAvatar then dims it if the user is not among those logged in.
            if(serviceInfo.userMemberDTO != null) {
                ListItemAvatar(
                    serviceInfo,
                    Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = MaterialTheme.spacing.tiny
                    )
                )
            }
            // The localized title gets a colon appended here. The count Text that follows starts
            // with two spaces as its own gap.
            Text(
                text = R.string.queue_member_logged_in_title.localized + ":",
                style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appMidGrey)
            )
            Text(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = "  ${serviceInfo.numberLoggedIn}",
                style = MaterialTheme.typography.h3Bold
            )
        }
    }
}

/**
 * One list entry. It may draw a section header, and if the item's section is not collapsed, it
 * draws a clickable row with avatar, title, subtype status and an optional call button.
 */
@Composable
fun ServiceItemRow(viewModel: PBXViewModel,
                   serviceItem: ServiceItem,
                   navHostController: NavHostController,
                   context: Context) {

    //Section header
    if(serviceItem.titleHolderValue.isNotNullOrEmpty() && viewModel.searchActive.not()) {
        ServiceItemHeader(viewModel = viewModel, serviceItem = serviceItem)
    }

    // Collapsed sections still render their header above, but none of their item rows, so the
    // LazyColumn keeps a slot for every item either way.
    if(viewModel.isCollapsed(serviceItem).not()) {
        Row(
            modifier = Modifier
                .padding(
                    start = MaterialTheme.spacing.small,
                    top = MaterialTheme.spacing.small,
                    bottom = MaterialTheme.spacing.micro
                )
                .clickable {
                    // Navigation works only from MainActivity. Any other Context makes the click
                    // do nothing, because this when has no else branch.
                    when (context) {
                        is MainActivity -> when (serviceItem) {
                            is QueueItem -> {
                                // With no queue DTO, apply is skipped and the tap does nothing.
                                // Otherwise the route is QueueMain followed by the queue key's
                                // inner key.
                                serviceItem.queueDTO?.apply {
                                    navHostController.navigate(
                                        "${AppDestination.QueueMain.route}/${key.key}"
                                    )
                                }
                            }
                            is WidgetChannelItem -> {
                                // The chat list opens in open-sessions mode for this channel. The
                                // fragment reads its type and channel key from these arguments.
                                val chatFragment = AgentChatSessionsFragment()
                                val chatArgs = Bundle()
                                chatArgs.putString(
                                    AgentChatSessionsFragment.CHANNEL_SESSIONS_TYPE_ARGUMENT,
                                    AgentChatSessionsFragment.SESSIONS_TYPE_OPEN
                                )
                                chatArgs.putSerializable(
                                    AgentChatSessionsFragment.CHANNEL_KEY_ARGUMENT,
                                    serviceItem.channelDTO.key
                                )
                                chatFragment.arguments = chatArgs

                                // The activity's fragment navigation is cleared, with
                                // PBXFragment's class name and false as arguments, before the chat
                                // fragment is pushed. Pushing first would stack the chat on
                                // whatever was there.
                                context.navigationController.clear(PBXFragment::class.java.name, false)

                                context.navigationController.push(context, chatFragment, true)
                            }

                            is ServiceFavorite -> {
                                val favoriteDTO = serviceItem.favoriteDTO
                                // A favorite points at a queue, so it opens the same QueueMain
                                // screen as a QueueItem, keyed by the favorite's queue key.
                                navHostController.navigate(
                                    "${AppDestination.QueueMain.route}/${favoriteDTO.queue.key.key}"
                                )
                            }
                            is ShareVMItem -> {
                                navHostController.navigate(
                                    "${AppDestination.SharedVoicemail.route}/${serviceItem.voicemailDTO?.key?.key}"
                                )
                            }

                            is ConferenceItem -> {
                                // Without a meeting code nothing starts. Otherwise the code goes
                                // to LobbyActivity under the "MeetingCode" extra, which the lobby
                                // must read with that exact key.
                                val meetingCode = serviceItem.conference?.meetingCode

                                meetingCode?.let {
                                    val intent = Intent(context, LobbyActivity::class.java)
                                    intent.putExtra("MeetingCode", meetingCode)
                                    context.startActivity(intent)
                                }
                            }

                            is ReferItem -> {
                                navHostController.navigate(
                                    "${AppDestination.Refer.route}/${serviceItem.referDTO.key.key}"
                                )
                            }
                            else -> {
                                // Any subtype not matched above, OmniItem included, opens the
                                // tickets list with no item key.
                                navHostController.navigate(
                                    AppDestination.TicketsList.route
                                )
                            }
                        }
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {

            PBXAvatarView(serviceItem = serviceItem)

            Column(verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                // A null displayName is shown as an empty title. The text is auto-sized against
                // the view model's maxWidthTitle.
                TextAutoSizeCharLengthBy(maxWidthInPx = viewModel.maxWidthTitle,
                    text = serviceItem.displayName ?: "",
                    style = MaterialTheme.typography.h2Regular.copy(color = MaterialTheme.colorScheme.appIcon),
                    modifier = Modifier.padding(start = MaterialTheme.spacing.small))

                //Status text and number that is logged in if it's a type of queue item
                when (serviceItem) {
                    is QueueItem -> {
                        // QueueInfo wraps the queue DTO and its key so ServiceInfoRow can read
                        // status and logged-in counts through ServiceInfoContract. Channels and
                        // favorites use the same row.
                        ServiceInfoRow(QueueInfo(serviceItem.queueDTO!!,serviceItem.queueDTO!!.key), viewModel)
                    }
                    is WidgetChannelItem -> {
                        ServiceInfoRow(
                            ChannelInfo(serviceItem.channelDTO, serviceItem.channelDTO.key),
                            viewModel
                        )
                    }
                    is ServiceFavorite -> {
                        ServiceInfoRow(QueueInfo(serviceItem.favoriteDTO.queue, serviceItem.favoriteDTO.queue.key), viewModel)
                    }
                    is ShareVMItem -> {
                        // Prefers the voicemail cached in the API client under this key and falls
                        // back to the item's own DTO. A missing DTO shows an empty count after the
                        // label instead of a number.
                        val numberVMs = serviceItem.voicemailDTO?.let { shvm ->
                            val vm = ValtatixApplication.apiClient.cache.getVoicemail(shvm.key) ?: shvm
                            VoicemailUtils.getUnreadVoicemessageCount(vm)
                        } ?: ""
                        Text(
                            text = StringsUtils.stringFirstLetterToUppercase(R.string.unread_messages.localized) +
                                    ": " + numberVMs,
                            modifier = Modifier.padding(start = MaterialTheme.spacing.small),
                            style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appMidGrey)
                        )
                    }
                    is ConferenceItem -> {
                        StatusTextConference(conferenceItem = serviceItem)
                    }
                    is ReferItem -> {
                        StatusTextRefer(dto = serviceItem.referDTO.activeProfile)
                    }
                }
            }
            // A weighted spacer takes the leftover width, pushing the call button to the row's end
            // however long the title is.
            Spacer(modifier = Modifier.weight(1f))

            // OmniItem and WidgetChannelItem rows get no call button. Every other subtype passes
            // its callableDTO to CallButton, and the action runs only when a non-null target
            // arrives and the context is MainActivity.
            if (serviceItem is OmniItem || serviceItem is WidgetChannelItem) {
                //Do nothing
            } else {
                //Call button
                CallButton(
                    Modifier.padding(end = MaterialTheme.spacing.small),
                    serviceItem.callableDTO
                ) { numberOrIdentifiable ->
                    numberOrIdentifiable?.apply {
                        //Action lambda
                        when (context) {
                            is MainActivity ->
                                context.callAction(this)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the localized "open" or "closed" for a conference in those states. A null conference or
 * any other state shows empty text.
 */
@Composable
fun StatusTextConference(conferenceItem: ConferenceItem) {
    val statustext = if(conferenceItem.conference != null && conferenceItem.conference?.state == ConferenceDTO.ConferenceState.open) {
        R.string.open.localized
    } else if (conferenceItem.conference != null && conferenceItem.conference?.state == ConferenceDTO.ConferenceState.closed) {
        R.string.closed.localized
    } else {
        ""
    }

    Text(
        text = statustext,
        modifier = Modifier.padding(start = MaterialTheme.spacing.small),
        style = MaterialTheme.typography.subtitle1Bold)
}

/**
 * Shows the active profile's description as the refer item's status.
 */
@Composable
fun StatusTextRefer(dto : ProfileDTO?) {

    // A null profile, or one with no description, falls back to the localized "open" text.
    val statusText = dto?.description ?: R.string.open.localized

    Text(
        text = statusText,
        modifier = Modifier.padding(start = MaterialTheme.spacing.small),
        style = MaterialTheme.typography.subtitle1Bold)
}

/**
 * Red error icon and red text shown when a service has zero logged-in members. The text is
 * auto-sized to the same maxWidthTextField as the status string.
 */
@Composable
fun NobodyLoggedIn(viewModel: PBXViewModel) {
    //Display error symbol
    Image(
        painter = painterResource(id = R.drawable.ic_error_white_24dp),
        contentDescription = "",
        modifier = Modifier.size(MaterialTheme.spacing.medium),
        contentScale = ContentScale.Inside,
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appRed)
    )

    //Display "no one is logged in"
    TextAutoSizeCharLengthBy(maxWidthInPx = viewModel.maxWidthTextField,
        text = R.string.queue_none_logged_in.localized,
        style = MaterialTheme.typography.subtitle2Regular.copy(color = MaterialTheme.colorScheme.appRed),
        modifier = Modifier.padding(start = MaterialTheme.spacing.tiny))
}

/**
 * Always draws the app's logged-in extension and its contact, not any member taken from
 * serviceInfo. The service only decides how bright the avatar is.
 */
@Composable
fun ListItemAvatar(serviceInfo: ServiceInfoContract, modifier: Modifier) {

    // Full opacity when nullSafeCheck on userLoggedIn is true, otherwise half opacity, marking the
    // user as a member who is not logged in to this service.
    val alpha = if(serviceInfo.userLoggedIn.nullSafeCheck()) 1.0f else 0.5f

    //Display the avatar of the logged-in user, dimmed when not logged in to the service
    AvatarView(
        model = AvatarViewModel.user(
            ValtatixApplication.loggedInExtension!!.contact,
            ValtatixApplication.loggedInExtension!!),
        modifier = modifier,
        size = AvatarViewSize.LISTITEM,
        alpha = alpha
    )
}

/**
 * Used only from ServiceInfoRow's branch where the user's logged-in check is true. So the avatar
 * here is always drawn at alpha 1.0, followed by the brand-colored text.
 */
@Composable
fun YouAreLoggedIn(serviceInfo: ServiceInfoContract) {
    //Only the user is logged in, so display the user's avatar
    ListItemAvatar(serviceInfo, Modifier)

    //Display that only the user is logged in
    Text(
        text = R.string.queue_only_logged_in_member.localized,
        modifier = Modifier.padding(start = MaterialTheme.spacing.tiny),
        style = MaterialTheme.typography.subtitle2Regular
            .copy(color = MaterialTheme.colorScheme.appBrand)
    )
}

/**
 * Arrow rotation for the expanded or collapsed state of a section header
 */
private fun rotationDependingOnExpanded(isExpanded: Boolean) : Float {
    // Expanded gives 0 degrees. Collapsed reads the rotation_collapsed dimension through
    // rotated90, which needs the application context, so this can only run once appContext has
    // been set.
    return if(isExpanded) 0f else R.dimen.rotation_collapsed.rotated90(ValtatixApplication.appContext!!)
}
