/*
 * Two Compose modal bottom sheets wrap the extension picker screens. The first shows a
 * single-choice picker while a Boolean flag is true, passes the chosen extension to the caller and
 * then hides itself. The second is driven by a shared MutableState of MembersSheetState and
 * cross-fades between a list of current members and a multi-select list for adding members. Before
 * each list is shown, it rewrites the filter fields in the view model's extensionPickerData. In
 * both sheets, hiding goes through a local hideSheet that animates the sheet away in a coroutine
 * and calls afterHide once that job completes.
 */
package se.valtatix.android.otg.features.omni.ticket.sheets

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.omni.ticket.extensionpicker.ExtensionPickerListData
import se.valtatix.android.otg.features.omni.ticket.extensionpicker.ExtensionPickerScreen
import se.valtatix.android.otg.features.omni.ticket.extensionpicker.ExtensionPickerViewModel
import se.valtatix.android.otg.features.omni.ticketdetails.OmniTicketDetailsViewModel.MembersSheetState
import se.valtatix.android.otg.shared.compose.AvatarViewSize
import se.valtatix.android.otg.shared.compose.TvxBottomSheet
import se.valtatix.android.otg.shared.compose.TvxBottomSheetHeaderViewModel
import se.valtatix.android.otg.shared.compose.TvxBottomSheetProperties
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appOrnament
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

/**
 * The sheet is composed only while displaySheet is true. hideSheet animates it closed but never
 * changes displaySheet, so the caller must clear the flag itself, for example from afterHide.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExtensionPickerBottomSheet(
    viewModel: ExtensionPickerViewModel,
    displaySheet: Boolean,
    @StringRes titleResId: Int,
    customContent: (@Composable LazyItemScope.() -> Unit)? = null,
    afterHide: (() -> Unit)? = null,
    onItemSelected: ((ExtensionDTO) -> Unit)? = null,
    onSwipeLeft: ((ExtensionPickerListData) -> Unit)? = null,
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height with no half-height
    // stop, and hide() takes it directly to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // This header model is built anew on each recomposition rather than remembered. It carries the
    // localized title of titleResId, centred.
    val headerViewModel = TvxBottomSheetHeaderViewModel().apply {
        title = titleResId.localized
        textAlign = TextAlign.Center
    }

    // The hide animation suspends, so it is launched on the composition's scope so that plain
    // callbacks can start it. invokeOnCompletion runs afterHide when the job ends, whether the
    // animation finished or the job was cancelled because the scope left composition.
    fun hideSheet() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            afterHide?.invoke()
        }
    }

    // When displaySheet turns false, the sheet leaves composition at once, with no hide animation.
    if (displaySheet) {
        TvxBottomSheet(
            sheetState = sheetState,
            onDismissRequest = { hideSheet() },
            properties = TvxBottomSheetProperties.header(headerViewModel),
            modifier = Modifier
                .fillMaxHeight(1f)
        ) {
            // The caller's callback runs before hideSheet is launched, so it sees the picked item
            // before afterHide fires.
            ExtensionPickerScreen(
                viewModel = viewModel,
                onItemSelected = {
                    onItemSelected?.invoke(it)
                    hideSheet()
                },
                onSwipeLeft = onSwipeLeft,
                customContent = customContent,
            )
        }
    }
}

/**
 * The caller owns membersSheetState. Any value other than NotDisplayed shows the sheet, and the
 * add-member row inside writes DisplayAddMembersList back into the same state to switch lists.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun TwoStatesMembersPickerBottomSheet(
    extensionPickerViewModel: ExtensionPickerViewModel,
    membersSheetState: MutableState<MembersSheetState>,
    headerViewModel: TvxBottomSheetHeaderViewModel,
    onSwipeLeft: ((ExtensionPickerListData) -> Unit)? = null,
    afterHide: (() -> Unit)? = null,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    fun hideSheet() {
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            afterHide?.invoke()
        }
    }

    // The fade between the two lists below is driven by this same state value. Fade-in takes 1250
    // ms and fade-out 1350 ms, so both lists are briefly visible together.
    if (membersSheetState.value != MembersSheetState.NotDisplayed) {
        TvxBottomSheet(
            sheetState = sheetState,
            onDismissRequest = { hideSheet() },
            properties = TvxBottomSheetProperties.header(headerViewModel),
            modifier = Modifier.fillMaxHeight(1f)
        ) {

            // The target is the state's value, so a change of it fades the branches below.
            AnimatedContent(
                targetState = membersSheetState.value,
                transitionSpec = {
                    fadeIn(animationSpec = tween(1250)) with
                            fadeOut(animationSpec = tween(1350))
                }) { membersState ->

                when (membersState) {
                    // The add-members list drops the valid-key restriction and the selection and
                    // sets excludeMemberKeys. These writes sit directly in composition, so they
                    // repeat on every recomposition of this branch.
                    MembersSheetState.DisplayAddMembersList -> {
                        log().debug("### ext picker DisplayAddMembersList")
                        extensionPickerViewModel.extensionPickerData.apply {
                            validEntityKeys = null
                            selectedExtensionKeys = null
                            excludeMemberKeys = true
                        }
                        // displayAll is a state holder on the view model. Writing true here on
                        // each composition of this branch is cheap once the value already equals
                        // true.
                        extensionPickerViewModel.displayAll.value = true

                        MultipleExtensionsPickerScreen(viewModel = extensionPickerViewModel)
                    }

                    MembersSheetState.DisplayMembersList -> {

                        // The logged count falls back to 0 when memberKeys is null.
                        log().debug("### addMembers DisplayMembersList nbrMembers ${extensionPickerViewModel.extensionPickerData.memberKeys?.size ?: 0}")
                        extensionPickerViewModel.extensionPickerData.apply {
                            // validEntityKeys gets a fresh mutable copy of memberKeys, so later
                            // changes to the filter list leave memberKeys untouched. If memberKeys
                            // is null, validEntityKeys and excludeMemberKeys keep their earlier
                            // values. For example, after the add-members branch they stay null and
                            // true.
                            memberKeys?.let {
                                validEntityKeys = mutableListOf<ExtensionEntityKey>().apply {
                                    addAll(it)
                                }
                                excludeMemberKeys = false
                            }
                            // Selection is cleared on every entry into the members list, whether
                            // or not memberKeys exists.
                            selectedExtensionKeys = null
                        }
                        // Runs after the picker data is rewritten above, so the reset sees the
                        // members-only filter; once per entry into this state, not on every
                        // recomposition.
                        LaunchedEffect(Unit) { extensionPickerViewModel.reset() }
                        // Tapping a member does nothing and keeps the sheet open. Only
                        // onSwipeLeft, supplied by the caller, acts on a row here.
                        ExtensionPickerScreen(
                            viewModel = extensionPickerViewModel,
                            onItemSelected = { /* NOP */ },
                            onSwipeLeft = onSwipeLeft,
                            customContent = {
                                Column(
                                    modifier = Modifier
                                        .padding(
                                            start = MaterialTheme.spacing.small,
                                            end = MaterialTheme.spacing.small
                                        )
                                        .background(MaterialTheme.colorScheme.appBackground)
                                        .animateItemPlacement(),
                                    verticalArrangement = Arrangement.Top
                                ) {
                                    // A click on this row only changes the shared state.
                                    // AnimatedContent then fades to the add-members branch, whose
                                    // filter writes run as it composes.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                top = MaterialTheme.spacing.small,
                                            )
                                            .clickable {
                                                // The sheet stays shown because the new value is not
                                                // NotDisplayed, so only the inner content changes.
                                                membersSheetState.value =
                                                    MembersSheetState.DisplayAddMembersList
                                            },
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // A 50 percent corner radius on a square box of default
                                        // avatar size draws a circular outline.
                                        Box(
                                            modifier = Modifier
                                                .border(
                                                    BorderStroke(
                                                        1.dp,
                                                        MaterialTheme.colorScheme.appOrnament,
                                                    ),
                                                    RoundedCornerShape(50)
                                                )
                                                .size(AvatarViewSize.DEFAULT.size()),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            // The 48 dp icon is scaled with ContentScale.Inside,
                                            // so it is only ever shrunk to fit, never enlarged,
                                            // and it is tinted with the theme's icon colour.
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_add_white_24dp),
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .size(48.dp),
                                                contentScale = ContentScale.Inside,
                                                colorFilter = ColorFilter.tint(
                                                    MaterialTheme.colorScheme.appIcon
                                                )
                                            )
                                        }
                                        // This Spacer has no size of its own, so its start padding
                                        // alone sets its width, giving a spacing.small gap between
                                        // the circle and the label.
                                        Spacer(
                                            modifier = Modifier
                                                .padding(
                                                    start = MaterialTheme.spacing.small
                                                )
                                        )
                                        // The label stays on one line and is cut with an ellipsis
                                        // when the row is too narrow.
                                        Text(
                                            text = R.string.chat_add_member.localized,
                                            overflow = TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1,
                                            style = MaterialTheme.typography.h2Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
                                        )
                                    }
                                    // The count comes from memberKeys at composition time. With
                                    // three keys the text is the localized word followed by "
                                    // (3)", and with null memberKeys it ends in " (0)".
                                    Text(
                                        text = R.string.members.localized + " (${extensionPickerViewModel.extensionPickerData.memberKeys?.size ?: 0})",
                                        modifier = Modifier
                                            .padding(
                                                top = MaterialTheme.spacing.medium
                                            ),
                                        style = MaterialTheme.typography.h3Bold
                                    )
                                }
                            })
                    }

                    // hideSheet animates the sheet down and then runs afterHide, which gives the
                    // caller a chance to react to the closed sheet.
                    MembersSheetState.NotDisplayed -> {
                        hideSheet()
                    }

                    else -> {}
                }
            }
        }
    }
}
