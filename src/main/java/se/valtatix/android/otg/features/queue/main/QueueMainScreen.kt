/*
 * Builds the queue detail screen as one lazy list: a statistics pager, queue info, the queue's
 * call records, and a footer with the logged-in agent count. QueueMainScreen gets a
 * QueueMainViewModel and a StatisticsViewModel, ties stats fetching to resume and pause, and
 * refreshes the queue when a back-stack flag asks for it. It also asks for more call records while
 * the view model says more can be fetched. QueueCallRow, QueueCallOngoingRow and
 * QueueCallInQueueRow each draw one QueueCallRecordItem, reading icons, labels and agent details
 * from the view model; the latter two draw a placeholder when the item has no record. Missed calls
 * with a known number get a MarkAsHandledButton. Its look follows the repository's in-flight
 * handled key and the record's actions, and its click opens a confirm dialog that adds or removes
 * an action.
 */
package se.valtatix.android.otg.features.queue.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.distinctUntilChanged
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.contacts.ui.CallButton
import se.valtatix.android.otg.features.queue.main.model.QueueCallRecordItem
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModelFactory
import se.valtatix.android.otg.features.service.getTitleAndSubTitle
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.StatisticsFilter
import se.valtatix.android.otg.shared.compose.StatisticsViewModel
import se.valtatix.android.otg.shared.compose.StatisticsViewModelFactory
import se.valtatix.android.otg.shared.compose.StatisticsWidget
import se.valtatix.android.otg.shared.compose.TvxTimeCounter
import se.valtatix.android.otg.shared.compose.utilcompose.OnLifecycleEvent
import se.valtatix.android.otg.shared.compose.utilcompose.TvxAppResume
import se.valtatix.android.otg.shared.dialog.okCancelDialog
import se.valtatix.android.otg.shared.ktextensions.isLookup
import se.valtatix.android.otg.shared.ktextensions.isMissed
import se.valtatix.android.otg.shared.ktextensions.isOnHookWaiting
import se.valtatix.android.otg.shared.ktextensions.isUnknownNumber
import se.valtatix.android.otg.shared.ktextensions.nullSafeCheck
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.CallRecordsUtils
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.FontSize
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appPBXQueue
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.appSuperLightGrey
import se.valtatix.android.otg.theme.appTeamGreen
import se.valtatix.android.otg.theme.appTextLight
import se.valtatix.android.otg.theme.appTextOnBrand
import se.valtatix.android.otg.theme.appWhite
import se.valtatix.android.otg.theme.appYellow
import se.valtatix.android.otg.theme.button
import se.valtatix.android.otg.theme.circleShape
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.roundedRectangleShape
import se.valtatix.android.otg.theme.size
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Bold
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.api.internal.entity.CallRecordEntityKey
import se.valtatix.api.internal.entity.EntityKey

/**
 * Hosts the whole queue screen; key identifies the queue and is handed to the view model factory
 * and to the queue settings navigation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun QueueMainScreen(navHostController: NavHostController, key: String, appBarviewModel: TvxTopAppBarViewModel) {
    // viewModel() keeps one instance per owner, so the factory and its key are only used the first
    // time; later recompositions get the same QueueMainViewModel back.
    val viewModel: QueueMainViewModel = viewModel(factory = QueueMainViewModelFactory(key, AppDestination.QueueMain.log()))
    val queue by viewModel.queue
    // Starts from an empty list, so the call-record section renders nothing until the flow emits
    // its first value.
    val callRecords by viewModel.callRecords.collectAsState(initial = ArrayList<PresentableItem>())
    val context = LocalContext.current

    // The pager shows one page fewer than there are StatisticsType entries, e.g. four entries give
    // three pages.
    val pagerState = rememberPagerState(pageCount = { PBXQueueStatistics.StatisticsType.values().size - 1 })

    // The factory is rebuilt on every recomposition from the current queue key, service level
    // settings and summary. Because viewModel() only calls a factory when it creates the instance,
    // the stats view model keeps the values it was first created with.
    val statsFactory = StatisticsViewModelFactory(
        key = viewModel.queue.value.entityKey as EntityKey<Any>,
        serviceLevelSettings = viewModel.serviceLevelSettings.value,
        queueStatisticsSummary = viewModel.queueStatisticsSummary.value,
        theLog = "StatisticsWidget".log()
    )

    val statsViewModel: StatisticsViewModel = viewModel(factory = statsFactory)

    // Stats fetching is paired with the screen's visibility: started on every resume and stopped
    // on every pause, so it does not run while the screen is in the background.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                viewModel.startFetchStats()
            }

            Lifecycle.Event.ON_PAUSE -> {
                viewModel.stopFetchStats()
            }

            else -> {}
        }
    }

    // Kept outside the LazyColumn so the infinite-scroll handler in the footer can read the same
    // scroll position the list uses.
    val listState = rememberLazyListState()

    // Reads a one-shot flag from the current back stack entry's saved state; null and false both
    // mean nothing to do.
    val updateRequired = navHostController.currentBackStackEntry?.savedStateHandle?.get<Boolean>("UpdateRequired")
    // Keyed on the flag's value, so the effect only runs again when the value changes.
    LaunchedEffect(updateRequired) {
        if (updateRequired == true) {
            // The flag is removed before the refresh so that a later recomposition or return to
            // the screen does not trigger the same update twice.
            navHostController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>("UpdateRequired")
            viewModel.updateQueue()
        }
    }

    // Re-registered on every recomposition; the tune icon opens the queue settings for this key
    // with the queue value current at click time.
    appBarviewModel.setRightActions {
        Image(
            painterResource(R.drawable.ic_tune_white_24dp), "",
            modifier = Modifier
                .size(48.dp)
                .clickable { NavigationUtils.openQueueSettings(navHostController, key, queue) },
            contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
        )
    }

    // Passes the screen's repository and a tag name to the app-resume helper.
    TvxAppResume(viewModel.repository, "QueueMainScreen")

    // The app bar title is rewritten from the view model on each recomposition, so it follows
    // changes to the queue.
    appBarviewModel.title.value = viewModel.title()

    // Item order is fixed: statistics, queue info, one entry per call record, the agent footer
    // that also drives paging, and a bottom spacer.
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
        // Fixed keys keep the statistics and info items stable when call records are inserted or
        // removed below them.
        item(key = "queue_stats") {
            Column(Modifier.fillMaxWidth()) {
                // QueueMainStatisticsItem returns a function of the lazy item scope, so it is
                // invoked here with this@item as its receiver; the one-pixel grey box below acts
                // as a divider.
                QueueMainStatisticsItem(statsViewModel, pagerState, viewModel)(this@item)
                Box(Modifier.fillMaxWidth().size(1.dp).background(MaterialTheme.colorScheme.appLightGrey))
                Spacer(Modifier.size(MaterialTheme.spacing.small))
            }
        }
        item(key = "queue_info") {
            // The content object gets the queue State itself rather than its current value and is
            // drawn through its Content extension in that object's scope.
            with(QueueMainScreenItemContent(viewModel.queue, context, viewModel)) { Content() }
        }

        // Keys come from QueueMainScreenItemKey; the row content receives the whole list plus the
        // index instead of the single element, so it can look at neighbouring records.
        itemsIndexed(callRecords, key = QueueMainScreenItemKey) { index, _ ->
            QueueListItemContent(callRecords, viewModel)(this, index)
        }

        item {
            // Read from the delegated queue state, so this footer recomposes when the logged-in
            // count changes.
            val nbrAgents = queue.nbrMembersLoggedIn
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = MaterialTheme.spacing.small, end = MaterialTheme.spacing.small, top = MaterialTheme.spacing.big, bottom = MaterialTheme.spacing.big)
            ) {
                // Picks the wording by count: 0 uses the no-agents string, 1 the singular string,
                // and any other value such as 5 the plural string formatted with that number.
                Text(
                    if (nbrAgents == 0) R.string.queue_no_logged_in_agents.localized else if (nbrAgents == 1) R.string.queue_1_logged_in_agent.localized
                    else R.string.queue_logged_in_agents.localized(nbrAgents), style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appTextLight)
                )
            }
            // The paging handler is only composed while more records can be fetched; once
            // canFetchMore turns false it leaves the composition and stops requesting pages.
            if (viewModel.canFetchMore.value) {
                InfiniteListHandler(listState, viewModel.canFetchMore.value) {
                    viewModel.fetchMoreCallRecords()
                }
            }
        }

        // Leaves empty room at the end of the list so the footer is not flush with the bottom
        // edge.
        item {
            Spacer(modifier = Modifier.fillMaxWidth().height(MaterialTheme.spacing.big))
        }
    }
}

/**
 * Draws one call record in two rows: a header with call type icon, name, time, subtitle and call
 * button, then an info row whose content depends on whether the call was missed.
 */
@Composable
fun QueueCallRow(
    viewModel: QueueMainViewModel, item: QueueCallRecordItem,
) {
    val context = LocalContext.current
    // Nullable result: null when the item has no record, otherwise the missed flag; it is passed
    // through nullSafeCheck before choosing the info row's branch.
    val isMissed = item.recordDTO?.isMissed()
    // Handled state
    val handledLoading: CallRecordEntityKey? by viewModel.repository.callRecordHandledLoading
    // Top alignment keeps the icon and call button level with the first text line when the name or
    // subtitle is long.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = MaterialTheme.spacing.small, top = MaterialTheme.spacing.tiny, end = MaterialTheme.spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon is chosen by the view model from the record's call type; missed calls get a red
        // tint, all others the normal icon colour.
        Image(
            painterResource(viewModel.getCallTypeIcon(item.recordDTO)), "",
            modifier = Modifier
                .size(MaterialTheme.size.large)
                .padding(end = MaterialTheme.spacing.micro)
                .align(Alignment.Top),
            contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(
                if (item.recordDTO.isMissed()) MaterialTheme.colorScheme.appRed
                else MaterialTheme.colorScheme.appIcon
            )
        )

        // Weight 1 makes the text column take the space left between the icon and the call button,
        // so long names are ellipsized instead of pushing the button off screen.
        Column(
            Modifier
                .weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The pair's first value is the main line and its second the grey subtitle; it is
            // computed from the contact and the raw number, either of which may be null.
            val numberInfo = getTitleAndSubTitle(item.recordDTO?.contact, item.recordDTO?.number)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Same red-for-missed rule as the icon, so the name and icon always agree.
                Text(
                    text = numberInfo.first,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.h2Regular
                        .copy(color = if (item.recordDTO.isMissed()) MaterialTheme.colorScheme.appRed else MaterialTheme.colorScheme.appDarkGrey)
                )
                val contact = item.recordDTO?.contact
                // A null contact counts as not a lookup, so the lookup badge is shown only when
                // isLookup is true.
                if (contact?.isLookup ?: false) {
                    Spacer(modifier = Modifier.size(2.dp))
                    Image(
                        painterResource(R.drawable.ic_valtatix_lookup_18), "",
                        modifier = Modifier
                            .size(MaterialTheme.size.medium)
                            .align(Alignment.CenterVertically),
                        contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appLightGrey)
                    )
                    Spacer(modifier = Modifier.size(MaterialTheme.spacing.small))
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Shows the connect time as hour and minute, or nothing when connected is null;
                // monospace keeps the times aligned between rows.
                Text(
                    text = item.recordDTO?.connected?.let { DateFormatHelper.formatDateToHourMinute(it) } ?: "",
                    modifier = Modifier.padding(end = MaterialTheme.spacing.tiny),
                    style = MaterialTheme.typography.subtitle1Regular
                        .copy(color = MaterialTheme.colorScheme.appDarkGrey, fontFamily = FontFamily.Monospace)
                )
                // The subtitle from getTitleAndSubTitle, ellipsized if it is too long for the
                // column.
                Text(
                    text = numberInfo.second,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appMidGrey)
                )
            }
        }

        // Tapping dials the record's number through MainActivity; a null number or a context that
        // is not a MainActivity makes the tap do nothing.
        CallButton(modifier = Modifier.align(Alignment.CenterVertically), item.recordDTO?.number) { number -> number?.let { (context as? MainActivity)?.callAction(it) } }
    }
    // The info row sits below the header with its own top padding.
    Row(
        Modifier.padding(top = MaterialTheme.spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A blank spacer the size of the call type icon, so the info pills start under the name
        // column rather than under the icon.
        Spacer(modifier = Modifier
            .size(MaterialTheme.size.large)
            .padding(end = MaterialTheme.spacing.micro))
        // Time the call waited in the queue, as text from the view model, in monospace.
        InfoView(
            R.drawable.ic_timer_black_24dp, viewModel.getInQueueTitle(item.recordDTO),
            true
        )
        // Gap between neighbouring info pills.
        Spacer(modifier = Modifier.size(MaterialTheme.spacing.tiny, MaterialTheme.spacing.micro))
        // Calls that are not missed show time in call and the answering agent; missed calls fall
        // to the else branch, which is drawn only when the number is present and not an unknown
        // number.
        if (!isMissed.nullSafeCheck()) {
            // Talk time is derived from the record by CallRecordsUtils and shown in monospace like
            // the wait time.
            InfoView(
                R.drawable.ic_phone_in_talk_black_24dp, CallRecordsUtils.getTimeInCall(item.recordDTO),
                true
            )
            // Same gap as after the wait-time pill.
            Spacer(modifier = Modifier.size(MaterialTheme.spacing.tiny, MaterialTheme.spacing.micro))
            // The agent pill opens the agent's contact card when tapped; nothing happens if the
            // context is not a MainActivity.
            InfoView(
                R.drawable.ic_headset_mic_black_18dp, viewModel.getAgentTitle(item.recordDTO?.agent?.contact), false,
                clickAction = {
                    val activity = context as? MainActivity
                    if (activity != null) {
                        // getAgentExtension may return null for an unknown agent contact, in which
                        // case no navigation happens.
                        viewModel.getAgentExtension(item.recordDTO?.agent?.contact)?.let {
                            // Navigation goes through the activity's own navigation controller,
                            // not the screen's NavHostController.
                            NavigationUtils.openContactCard(
                                navHostController = activity.navigationController, extension = it,
                                contactDTO = it.contact, parentContext = activity
                            )
                        }
                    }
                }
            )
        } else if (item.recordDTO?.number != null && item.recordDTO.number?.isUnknownNumber == false) {
            // The repository holds at most one record key whose handled request is in flight; this
            // row animates only when that key is this record's.
            val animationIsRunning = handledLoading == item.recordDTO.key
            // While the request runs, the button shows the logged-in extension as the handler;
            // otherwise it shows the agent of the first recorded action, if any.
            val handledTitle = if (animationIsRunning) viewModel.getAgentTitle(ValtatixApplication.loggedInExtension?.contact) else
                viewModel.getAgentTitle(item.recordDTO.actions?.firstOrNull()?.agent?.contact)
            // A record counts as handled when its action list is non-empty; a null list counts as
            // not handled.
            MarkAsHandledButton(
                stateHandled = item.recordDTO.actions?.isNotNullOrEmpty() ?: false, animationIsRunning, handledTitle, true, onClick = {
                    if (animationIsRunning) return@MarkAsHandledButton
                    val dialog =
                        if (item.recordDTO.actions == null || item.recordDTO.actions?.isEmpty() == true) {
                            // No actions yet: the dialog asks to mark the call handled and on
                            // confirm runs AddCallActionClick for this item.
                            okCancelDialog(
                                context, R.string.dialog_mark_handled_title, R.string.dialog_mark_handled_message,
                                AddCallActionClick(viewModel, item)
                            )
                        } else {
                            // Actions exist: the dialog asks to unmark and on confirm runs
                            // RemoveCallActionClick, so one button toggles both ways.
                            okCancelDialog(
                                context, R.string.dialog_unmark_handled_title, R.string.dialog_unmark_handled_message,
                                RemoveCallActionClick(viewModel, item)
                            )
                        }
                    dialog.show()
                })
        }
    }
}

/**
 * Small rounded grey pill with an icon and text; monospace is used for time values so digits keep
 * a fixed width.
 */
@Composable
fun InfoView(icon: Int, text: String, monospace: Boolean, clickAction: () -> Unit = {}) {
    // clip comes before background so the grey fill follows the rounded shape; clickable is always
    // applied, and with the default empty lambda a tap does nothing.
    Row(
        Modifier
            .wrapContentSize()
            .clip(roundedRectangleShape)
            .background(MaterialTheme.colorScheme.appSuperLightGrey)
            .padding(MaterialTheme.size.micro)
            .clickable(onClick = clickAction),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The 24 dp image includes its end padding, which forms the gap to the text.
        Image(
            painterResource(icon), "",
            modifier = Modifier
                .size(24.dp)
                .padding(end = MaterialTheme.size.micro)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
        )
        // Same dark grey text style whatever the font, only the family switches.
        Text(
            text,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.subtitle1Regular
                .copy(color = MaterialTheme.colorScheme.appDarkGrey, fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default)
        )
    }
}

/**
 * Shows the queue's ongoing call, or a grey placeholder saying there are none when the item has no
 * record.
 */
@Composable
fun QueueCallOngoingRow(
    viewModel: QueueMainViewModel, item: QueueCallRecordItem,
) {
    // Vertical padding is applied before the horizontal one; both shrink the content inside the
    // full-width row.
    Row(
        Modifier
            .padding(vertical = MaterialTheme.spacing.micro)
            .padding(start = MaterialTheme.spacing.small, end = MaterialTheme.spacing.small)
            .fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // The let block ends with a Column, which yields Unit, so the run fallback only executes
        // when recordDTO is null.
        item.recordDTO?.let {
            // Rounded badge in the queue colour marking the row as a call in progress.
            Box(
                Modifier
                    .size(MaterialTheme.size.xLarge)
                    .background(MaterialTheme.colorScheme.appPBXQueue, RoundedCornerShape(36)), contentAlignment = Alignment.Center
            ) {
                Image(
                    painterResource(R.drawable.ic_phone_in_talk_black_18dp), "",
                    modifier = Modifier.size(MaterialTheme.size.medium),
                    contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(Color.White)
                )
            }
            // Weight 1 lets the caller's text take the remaining width between the badge and the
            // agent column.
            Column(
                Modifier
                    .weight(1.0f)
                    .padding(start = MaterialTheme.spacing.small),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                // Same title and subtitle pair as in QueueCallRow, built from the record's contact
                // and number.
                val numberInfo = getTitleAndSubTitle(item.recordDTO.contact, item.recordDTO.number)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Limited to one line so a long name does not push the lookup badge or the
                    // agent column down.
                    Text(
                        text = numberInfo.first,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h2Regular
                            .copy(color = if (item.recordDTO.isMissed()) MaterialTheme.colorScheme.appRed else MaterialTheme.colorScheme.appDarkGrey)
                    )
                    // A null contact is treated as not a lookup, so the badge appears only when
                    // isLookup is true.
                    if (item.recordDTO.contact?.isLookup ?: false) {
                        Spacer(modifier = Modifier.size(2.dp))
                        Image(
                            painterResource(R.drawable.ic_valtatix_lookup_18), "",
                            modifier = Modifier
                                .size(MaterialTheme.size.medium)
                                .align(Alignment.CenterVertically),
                            contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appLightGrey)
                        )
                        Spacer(modifier = Modifier.size(MaterialTheme.spacing.small))
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Subtitle line, ellipsized when it does not fit.
                    Text(
                        text = numberInfo.second,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appMidGrey)
                    )
                }
            }
            // End-aligned so the agent label and the time counter line up on the right edge.
            Column(Modifier.padding(start = MaterialTheme.spacing.small), horizontalAlignment = Alignment.End) {
                Row(
                    Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(R.drawable.ic_headset_mic_black_18dp), "",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
                    )
                    Spacer(modifier = Modifier.size(MaterialTheme.spacing.micro))
                    // Agent label from the view model for the answering agent's contact, which may
                    // be null.
                    Text(
                        text = viewModel.getAgentTitle(item.recordDTO.agent?.contact),
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
                    )
                }
                // The counter is driven by the answered time, so it shows how long the call has
                // been talking.
                TvxTimeCounter(item.recordDTO.answered)
            }
        } ?: run {
            // Placeholder branch, drawn in light grey with an outlined rather than filled badge.
            log().debug("### no calls ongoing")
            Image(
                painterResource(R.drawable.ic_phone_in_talk_black_18dp), "",
                modifier = Modifier
                    .size(MaterialTheme.size.xLarge)
                    .background(Color.Transparent)
                    .border(0.25.dp, MaterialTheme.colorScheme.appLightGrey, RoundedCornerShape(36)),
                contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appLightGrey)
            )
            Text(
                text = R.string.queue_no_ongoing_calls.localized,
                modifier = Modifier
                    .padding(start = MaterialTheme.spacing.small),
                style = MaterialTheme.typography.h2Regular.copy(color = MaterialTheme.colorScheme.appLightGrey)
            )
        }
    }
}

/**
 * Shows the queue's waiting call with its position, or a placeholder when the item has no record.
 */
@Composable
fun QueueCallInQueueRow(
    viewModel: QueueMainViewModel, item: QueueCallRecordItem,
) {
    Row(
        Modifier
            .padding(vertical = MaterialTheme.spacing.micro)
            .padding(start = MaterialTheme.spacing.small, end = MaterialTheme.spacing.small)
            .fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        // As in the ongoing row, the let block yields Unit, so the placeholder runs only for a
        // null record.
        item.recordDTO?.let {
            Box(
                Modifier
                    .size(MaterialTheme.size.xLarge)
                    .background(MaterialTheme.colorScheme.appYellow, RoundedCornerShape(36)), contentAlignment = Alignment.Center
            ) {
                // Shows the item's index inside the yellow badge, or nothing when it is null; the
                // text uses the fixed dark value of appDarkGrey rather than the theme colour.
                Text(
                    text = item.index?.toString() ?: "",
                    style = MaterialTheme.typography.subtitle1Bold
                        .copy(color = AppColors.appDarkGrey.dark)
                )
            }
            // Weight 1 gives the caller text the space between the badge and the waiting info on
            // the right.
            Column(
                Modifier
                    .weight(1.0f)
                    .padding(start = MaterialTheme.spacing.small),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                val numberInfo = getTitleAndSubTitle(item.recordDTO.contact, item.recordDTO.number)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // One line only, ellipsized, so the row height stays constant.
                    Text(
                        text = numberInfo.first,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h2Regular
                            .copy(color = if (item.recordDTO.isMissed()) MaterialTheme.colorScheme.appRed else MaterialTheme.colorScheme.appDarkGrey)
                    )
                    // Lookup badge shown only when the contact exists and isLookup is true.
                    if (item.recordDTO.contact?.isLookup ?: false) {
                        Spacer(modifier = Modifier.size(2.dp))
                        Image(
                            painterResource(R.drawable.ic_valtatix_lookup_18), "",
                            modifier = Modifier
                                .size(MaterialTheme.size.medium)
                                .align(Alignment.CenterVertically),
                            contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appLightGrey)
                        )
                        Spacer(modifier = Modifier.size(MaterialTheme.spacing.small))
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = numberInfo.second,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appMidGrey)
                    )
                }
            }
            Row(Modifier.padding(start = MaterialTheme.spacing.small)) {
                // The callback icon marks records for which isOnHookWaiting is true; all others
                // get the group icon.
                Image(
                    painterResource(if (item.recordDTO.isOnHookWaiting()) R.drawable.ic_baseline_phone_callback_24px else R.drawable.baseline_group_black_18), "",
                    modifier = Modifier.size(MaterialTheme.size.medium),
                    contentScale = ContentScale.Inside, colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
                )
                Spacer(modifier = Modifier.size(MaterialTheme.spacing.tiny))
                // Counts from the connect time, so it shows how long the call has waited.
                TvxTimeCounter(item.recordDTO.connected)
            }
        } ?: run {
            // Placeholder branch: outlined badge and grey text instead of the yellow position
            // badge.
            log().debug("### no calls in queue")
            Box(
                Modifier
                    .size(MaterialTheme.size.xLarge)
                    .background(Color.Transparent)
                    .border(0.25.dp, MaterialTheme.colorScheme.appLightGrey, RoundedCornerShape(36)), contentAlignment = Alignment.Center
            ) {
                // Even in the empty state the badge prints the view model's calls-in-queue count.
                Text(
                    text = viewModel.nbrCallsInQueue.value.toString(),
                    style = MaterialTheme.typography.subtitle1Bold
                        .copy(color = MaterialTheme.colorScheme.appLightGrey),
                )
            }
            Text(
                text = R.string.queue_no_calls_in_queue.localized,
                modifier = Modifier
                    .padding(start = MaterialTheme.spacing.small),
                style = MaterialTheme.typography.h2Regular.copy(color = MaterialTheme.colorScheme.appLightGrey)
            )
        }
    }
}

/**
 * Pill button for a missed call's handled state: grey with a check icon and handler name when
 * handled or loading, brand-coloured with a mark-handled label otherwise.
 */
@Composable
fun MarkAsHandledButton(
    stateHandled: Boolean,
    isLoading: Boolean,
    handledTitle: String,
    showMarkState: Boolean = true,
    onClick: () -> Unit,
) {
    // The H2 font size sizes the inline icon placeholder, so the icon scales with that text size.
    val iconSize = FontSize.H2

    // The key handledIcon must match the id passed to appendInlineContent below, or the icon is
    // not drawn.
    val inlineContent = mapOf(
        Pair(
            "handledIcon",
            InlineTextContent(
                Placeholder(iconSize.fontSize, iconSize.fontSize, PlaceholderVerticalAlign.Center)
            ) {
                // White circle behind the check image so the icon stays visible on the grey
                // background.
                Box(Modifier
                    .size(MaterialTheme.size.medium)
                    .clip(circleShape)
                    .background(MaterialTheme.colorScheme.appWhite)
                ) {

                    // Target is the opposite of isLoading: done shows the green check, loading
                    // shows the plain check; both transitions are None, so the swap is instant.
                    AnimatedContent(
                        targetState = !isLoading,
                        modifier = Modifier.align(Alignment.Center),
                        transitionSpec = {
                            ContentTransform(
                                targetContentEnter = EnterTransition.None,
                                initialContentExit = ExitTransition.None
                            )
                        },
                        label = "")
                    { done ->
                        Image(painterResource(if (done) R.drawable.ic_check_black_18dp_green else R.drawable.ic_check_black_18dp), "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            }
        )
    )

    // Text is built from the same state flags as the colours below, so label and colours always
    // match.
    val buttonText = buildAnnotatedString {
        // Handled or loading both show the icon, a space and the handler name; only the unhandled,
        // idle state shows the plain label.
        if (stateHandled || isLoading) {
            // The alternate text stands in for the icon where the inline content cannot be shown.
            appendInlineContent("handledIcon", "[icon]")
            append(" ")
            append(handledTitle)
        } else append(R.string.btn_mark_handled.localized)
    }

    // Destructured pair: the first value is the text colour, the second the background colour.
    val (textColor, backgroundColor) = when {
        stateHandled || isLoading -> MaterialTheme.colorScheme.appDarkGrey to MaterialTheme.colorScheme.appSuperLightGrey
        else -> MaterialTheme.colorScheme.appTextOnBrand to MaterialTheme.colorScheme.appBrand
    }

    // When the call is neither handled nor loading and showMarkState is false, nothing is drawn,
    // so there is no click target. The missed-call row passes true, so its call can be marked.
    if (stateHandled || isLoading || showMarkState)
        // The 4 dp clip rounds the background and the click ripple of the Text inside.
        Box(modifier = Modifier.clip(RoundedCornerShape(4.dp)), contentAlignment = Alignment.TopStart) {
            // Background and clickable sit on the Text before its padding, so the whole padded
            // pill is coloured and reacts to taps.
            Text(
                text = buttonText,
                inlineContent = inlineContent,
                style = MaterialTheme.typography.button.copy(color = textColor),
                modifier = Modifier
                    .background(backgroundColor)
                    .clickable(onClick = onClick)
                    .padding(horizontal = MaterialTheme.spacing.tiny, vertical = MaterialTheme.spacing.micro),
            )
        }
}
