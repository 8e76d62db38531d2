/*
 * Renders the chat tab from the state flows of ChatSessionsViewModel and sends taps back out as
 * callbacks. ChatSessionsScreen collects the session lists, colleagues and search text, lays them
 * out in one lazy list under the search field, and overlays an empty state. ChatSessionRow and
 * ColleagueRow draw the two kinds of row. Opening a session calls onOpenSession directly, while a
 * colleague row goes through viewModel.startChat with that same callback. The floating button only
 * flips local state that shows a bottom sheet with the two public-room choices.
 */
package se.valtatix.android.otg.features.chat.sessions.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.chat.sessions.model.ChatSessionListColleagueData
import se.valtatix.android.otg.features.chat.sessions.model.ChatSessionListData
import se.valtatix.android.otg.features.chat.sessions.model.ChatSessionsViewModel
import se.valtatix.android.otg.shared.compose.AvatarView
import se.valtatix.android.otg.shared.compose.AvatarViewModel
import se.valtatix.android.otg.shared.compose.AvatarViewSize
import se.valtatix.android.otg.shared.compose.TvxBottomSheet
import se.valtatix.android.otg.shared.compose.TvxBottomSheetProperties
import se.valtatix.android.otg.shared.compose.TvxLoadingIndicator
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.view.DisplaySearch
import se.valtatix.android.otg.shared.view.SearchableListController
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.appTextOnBrand
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.h3Regular
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Regular
import se.valtatix.api.internal.dto.ChatSessionDTO

/**
 * The chat tab: the search over the sessions (pinned first, then newest), the archived ones under
 * their header and, while searching, the colleagues to start a chat with; the button below opens
 * the choice to create or join a public room.
 *
 * The opt-in is needed because animateItemPlacement in the section headers is experimental
 * foundation API.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ChatSessionsScreen(
    viewModel: ChatSessionsViewModel,
    onOpenSession: (ChatSessionDTO) -> Unit,
    onCreatePublicRoom: () -> Unit,
    onJoinPublicRoom: () -> Unit
) {
    // Each collectAsState recomposes the screen whenever its flow emits. The three lists feed the
    // LazyColumn, and sessions, archived and searchText together also decide whether the empty
    // state shows.
    val sessions by viewModel.sessions.collectAsState()
    val archived by viewModel.archivedSessions.collectAsState()
    val colleagues by viewModel.colleagues.collectAsState()
    val searchText by viewModel.searchText.collectAsState()
    // Plain remember, not rememberSaveable, so an open bottom sheet is closed again after a
    // configuration change.
    var showNewMenu by remember { mutableStateOf(false) }
    // The list state is hoisted here so the same instance drives the LazyColumn and is handed to
    // SearchableListController with the view model.
    val listState = rememberLazyListState()
    SearchableListController(listState = listState, viewModel = viewModel)

    // The Scaffold's inner padding is applied to the Box below, so the list and the empty state
    // sit under the top app bar instead of behind it.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(R.string.chat.localized, style = MaterialTheme.typography.h2Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey)) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MaterialTheme.colorScheme.appBackground)
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showNewMenu = true }, containerColor = MaterialTheme.colorScheme.appBrand) {
                // The button holds an icon and a label in a row, making it wider than a round
                // button; the horizontal padding keeps both off its edges.
                Row(Modifier.padding(horizontal = MaterialTheme.spacing.medium), verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(R.drawable.ic_add_white_24dp),
                        contentScale = ContentScale.FillHeight,
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appIconOnBrand)
                    )
                    Text(R.string.new_chat.localized, color = MaterialTheme.colorScheme.appTextOnBrand)
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.appBackground
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // The search field sits above the LazyColumn in a Column, so it stays in place while
            // only the list scrolls.
            Column {
                DisplaySearch(viewModel)
                LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by the session key, so Compose keeps each row's identity when
                    // the list reorders. Keys must be unique across the whole LazyColumn, so the
                    // same key in sessions and archived, or twice in one list, would throw.
                    items(sessions, key = { it.key.key }) { ChatSessionRow(it, onOpenSession) }
                    // The archive header and its rows are only emitted when there are archived
                    // sessions, so an empty archive leaves no stray header.
                    if (archived.isNotEmpty()) {
                        // animateItemPlacement is only available in LazyItemScope, so this header
                        // must be emitted as a lazy list item.
                        item(key = "archived") {
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = MaterialTheme.spacing.small)
                                    .padding(top = MaterialTheme.spacing.small, bottom = MaterialTheme.spacing.micro)
                                    .animateItemPlacement(),
                                style = MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey),
                                text = R.string.archived_chats.localized,
                            )
                        }
                        items(archived, key = { it.key.key }) { ChatSessionRow(it, onOpenSession) }
                    }
                    // Like the archive, the colleagues header and rows appear only while the view
                    // model's colleagues list is not empty.
                    if (colleagues.isNotEmpty()) {
                        item(key = "colleagues") {
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = MaterialTheme.spacing.small)
                                    .padding(top = MaterialTheme.spacing.small, bottom = MaterialTheme.spacing.micro)
                                    .animateItemPlacement(),
                                style = MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey),
                                text = R.string.start_new_chat.localized,
                            )
                        }
                        // Colleague keys get a "colleague " prefix, so they cannot clash with
                        // session keys or the header keys. For example, a colleague and a session
                        // that both have raw key abc become "colleague abc" and "abc".
                        items(colleagues, key = { "colleague " + it.extension.key.key }) { colleague ->
                            ColleagueRow(colleague, viewModel.startingChatWith == colleague) {
                                // The row is loading, and so disabled, while
                                // viewModel.startingChatWith equals this colleague. Repeat taps on
                                // that row are therefore ignored until the view model changes that
                                // value.
                                viewModel.startChat(colleague, onOpenSession)
                            }
                        }
                    }
                }
            }
            // All four conditions must hold. hasFetched hides the empty state before the first
            // load, and a non-empty searchText hides it so a search with no match does not read as
            // having no chats. AnimatedVisibility animates the state in and out when any condition
            // flips.
            AnimatedVisibility(
                visible = viewModel.hasFetched && sessions.isEmpty() && archived.isEmpty() && searchText.isEmpty(),
                modifier = Modifier.align(Alignment.Center)
            ) {
                NoChatSessionsEmptyState(
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
        }
    }

    // The sheet is only composed while showNewMenu is true, so rememberModalBottomSheetState gives
    // a fresh state each time the menu opens.
    if (showNewMenu) {
        TvxBottomSheet(sheetState = rememberModalBottomSheetState(), onDismissRequest = { showNewMenu = false }) {
            TvxBottomSheetProperties.row(title = R.string.create_public_room.localized) {
                // Each choice closes the sheet before navigating, so coming back to this tab finds
                // the menu already closed.
                showNewMenu = false
                onCreatePublicRoom()
            }
            TvxBottomSheetProperties.row(title = R.string.join_public_room.localized) {
                showNewMenu = false
                onJoinPublicRoom()
            }
        }
    }
}

/** A session's row: its picture, title, whether it is muted, and when it was last active. */
@Composable
private fun ChatSessionRow(data: ChatSessionListData, onOpenSession: (ChatSessionDTO) -> Unit) {
    // Read here during composition and passed to DateFormatHelper below.
    val context = LocalContext.current
    // clickable comes before padding in the chain, so the padded margin of the row also takes
    // taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenSession(data.session) }
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarView(model = AvatarViewModel.session(data.session), size = AvatarViewSize.CHAT)
        // weight(1f) gives the text column all the width left after the avatar, so a long title is
        // cut off by the ellipsis instead of pushing the row wider.
        Column(Modifier.padding(start = MaterialTheme.spacing.small).weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets the title shrink beside the mute icon without
                // stretching, so the icon sits right after a short title. The title is bold only
                // when numberOfUnreadMessages is above zero, and a null count counts as 0.
                Text(
                    data.title,
                    modifier = Modifier.weight(1f, fill = false),
                    style = if ((data.session.numberOfUnreadMessages ?: 0) > 0) MaterialTheme.typography.h3Bold else MaterialTheme.typography.h3Regular,
                    color = MaterialTheme.colorScheme.appDarkGrey,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                AnimatedVisibility(visible = data.isMuted) {
                    // Padding is applied after the 18dp size, so it eats into that box and leaves
                    // about 13dp of width for the icon. Reversing the order would grow the slot to
                    // 23dp instead.
                    Image(
                        modifier = Modifier
                            .size(18.dp)
                            .padding(end = 5.dp),
                        painter = painterResource(id = R.drawable.ic_notifications_off_black_18dp),
                        contentDescription = "",
                        contentScale = ContentScale.FillHeight,
                        colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appRed)
                    )
                }
            }
            // When the helper returns null, the date line is left out and the row shows only its
            // title line.
            DateFormatHelper.getTimeForTodayAndShortDateForThisWeek(context, data.lastActivity)?.let {
                Text(it, style = MaterialTheme.typography.subtitle2Regular, color = MaterialTheme.colorScheme.appMidGrey)
            }
        }
    }
}

/** A colleague to start a chat with: tapping starts it, and a spinner shows until it exists. */
@Composable
private fun ColleagueRow(colleague: ChatSessionListColleagueData, isLoading: Boolean, onClick: () -> Unit) {
    // clickable is disabled while isLoading, so taps on this row do nothing until the loading flag
    // clears.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoading, onClick = onClick)
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarView(model = AvatarViewModel.user(colleague.contact, colleague.extension), size = AvatarViewSize.CHAT)
        // weight(1f) makes the name take the width between the avatar and the trailing icon, which
        // pushes the icon to the row's end.
        Text(
            colleague.title,
            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.small).weight(1f),
            style = MaterialTheme.typography.h3Regular,
            color = MaterialTheme.colorScheme.appDarkGrey
        )
        // While loading, a spinner replaces the add icon, and that icon is tinted with the brand
        // colour rather than the on-brand colour of the button's icon.
        if (isLoading) {
            // The spinner is 18dp while the icon is 24dp, so the slot can change size when the
            // flag flips.
            TvxLoadingIndicator(
                modifier = Modifier.size(18.dp),
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ic_add_white_24dp),
                contentScale = ContentScale.FillHeight,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appBrand)
            )
        }
    }
}
