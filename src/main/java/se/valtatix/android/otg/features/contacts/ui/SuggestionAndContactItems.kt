/*
 * Renders two kinds of contact row in Compose, both of which cast the given item to ColleagueItem
 * and so require that type. SuggestionItem shows an avatar with a first name; tapping it writes
 * this item into the view model's expandedSuggestion or clears it. Only the item equal to that
 * single value shows a row of dial, optional SMS and profile buttons that slides out sideways. If
 * the grown row ends up past a screen edge, the list scrolls back to it once the size animation
 * ends. ContactItem shows an avatar, a title, a type-dependent second line and a call button, and
 * on long press opens a menu of the view model's mobile payment options near the press point.
 */
package se.valtatix.android.otg.features.contacts.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.EaseInOutBack
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.compose.AvatarView
import se.valtatix.android.otg.shared.compose.AvatarViewSize
import se.valtatix.android.otg.shared.compose.extensions.noRippleClickable
import se.valtatix.android.otg.shared.ktextensions.pixelsFromDp
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.theme.h3Regular
import se.valtatix.android.otg.theme.size
import se.valtatix.android.otg.theme.spacing
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import se.valtatix.android.otg.features.contacts.ContactFavorite
import se.valtatix.android.otg.features.contacts.ContactItem
import se.valtatix.android.otg.features.contacts.SocialContact
import se.valtatix.android.otg.module.MobilePayment.MobilePayment
import se.valtatix.android.otg.shared.compose.AvatarViewModel
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.utils.ContactUtils
import se.valtatix.android.otg.shared.utils.isDarkModeEnabled
import se.valtatix.android.otg.theme.appElevationMid
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.ThirdPartyContactDTO

// One suggested contact with its horizontally expanding row of action buttons.
@Composable
fun SuggestionItem(
    modifier: Modifier,
    listState: LazyListState,
    viewModel: ContactsViewModel,
    item: PresentableItem,
    index: Int,
    isLastItem: Boolean,
    onItemClick: (item: PresentableItem) -> Unit
) {
    // The animation finish listener is not a suspend context, so the scroll is launched in this
    // composition-bound scope, which is cancelled when the item leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    // Written on every layout pass and read only when the size animation finishes, so the scroll
    // decision uses the row's latest position; remembered so it survives recomposition.
    val offscreen = remember { mutableStateOf(false) }
    val itemIconSize = 74.dp
    // Shared height for the avatar column and, minus small spacing, for the action row: 74dp plus
    // small plus micro spacing.
    val itemHeight = itemIconSize + MaterialTheme.spacing.small + MaterialTheme.spacing.micro
    val ctx = LocalContext.current
    // Trailing padding is added only to the last suggestion, so it does not sit flush against the
    // list's end.
    Column(
        modifier = modifier
            .padding(end = if (isLastItem) MaterialTheme.spacing.small else 0.dp)
            .padding(bottom = MaterialTheme.spacing.small),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .onGloballyPositioned { v ->
                    if (viewModel.expandedSuggestion.value == item) {
                        // True when the row's left edge is past the screen's right side by more
                        // than the row fits, or is left of zero. Example: a 360dp screen at
                        // density 3 is 1080px; a 600px-wide row at x 600 gives 600 > 480, so it
                        // counts as offscreen.
                        offscreen.value =
                            v.positionInWindow().x > configuration.screenWidthDp.toFloat().pixelsFromDp() - v.size.width || v.positionInWindow().x < 0
                    } else offscreen.value = false
                }
                // Animate changes in content size
                .animateContentSize(finishedListener = { _, _ ->
                    if (offscreen.value) {
                        // Scrolls until this suggestion's index is the first visible item. It runs
                        // after every finished size change while the flag is set, including after
                        // the expansion itself.
                        coroutineScope.launch {
                            // Bring the expanded suggestion back into view
                            listState.animateScrollToItem(index)
                        }
                    }
                }),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier
                    .noRippleClickable {
                        // Tapping the expanded item collapses it. Tapping any other item makes it
                        // the expanded one, and the previous one collapses because every item
                        // compares against this same value.
                        viewModel.expandedSuggestion.value = if (viewModel.expandedSuggestion.value == item) null else item
                    }
                    .size(72.dp, itemHeight),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Precondition: the item must be a ColleagueItem. Any other type throws
                // ClassCastException during composition.
                val colleague = item as ColleagueItem
                val contact = colleague.contact
                Row(verticalAlignment = Alignment.Top) {
                    AvatarView(model = viewModel.getAvatarViewModel(colleague), size = AvatarViewSize.LARGE)
                }
                // Prefers the contact's first name. When the contact or its first name is null, it
                // falls back to the helper's title for the contact.
                Text(
                    contact?.firstName ?: ContactHelper.getContactTitleFromContact(contact, true),
                    modifier = Modifier.padding(top = MaterialTheme.spacing.micro),
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.h3Regular
                )
            }

            // Enters over 250ms with an overshooting ease. It exits over 250ms shrinking toward
            // the start edge, so the buttons fold back behind the avatar.
            AnimatedVisibility(
                visible = viewModel.expandedSuggestion.value == item,
                enter = expandHorizontally(animationSpec = tween(250, 0, EaseInOutBack)),
                exit = shrinkHorizontally(
                    animationSpec = tween(250, 0, EaseOutBack),
                    shrinkTowards = Alignment.Start
                )
            ) {
                // The top padding of small spacing plus a height of itemHeight minus small spacing
                // adds up to exactly itemHeight. This keeps the button row level with the avatar
                // column.
                Row(
                    modifier = Modifier
                        .padding(end = MaterialTheme.spacing.medium)
                        .padding(top = MaterialTheme.spacing.small)
                        .padding(start = MaterialTheme.spacing.small)
                        .height(itemHeight - MaterialTheme.spacing.small),
                    verticalAlignment = Alignment.Top,
                ) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. The number is the item's own number, else the contact's mobile. If
                    // neither gives a display number, an empty string is appended.
                    CircleIcon(alternativeContent = {
                        Icon(
                            imageVector = Icons.Filled.Call,
                            contentDescription = null,
                            modifier = Modifier.noRippleClickable {
                                ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (item as ColleagueItem).let { it.number ?: it.contact?.mobile }.displayNumber.orEmpty())))
                            }
                        )
                    })
                    Spacer(modifier = Modifier.size(MaterialTheme.size.small))

                    // The SMS button and its trailing spacer appear only for Extension items. The
                    // smart cast lets item.number be read directly here.
                    if (item is Extension) {
                        Box(
                            modifier = Modifier.noRippleClickable {
                                // ACTION_SENDTO with an smsto URI opens a messaging app addressed
                                // to the number. It uses the same number fallback as the dial
                                // button.
                                ctx.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (item.number ?: item.contact?.mobile).displayNumber.orEmpty())))
                            },
                            contentAlignment = Alignment.TopStart
                        ) {
                            CircleIcon(R.drawable.baseline_message_24)
                        }

                        Spacer(modifier = Modifier.size(MaterialTheme.size.small))
                    }

                    // The profile button only hands the item to the caller's onItemClick; it does
                    // not change the expansion state itself.
                    Box(
                        modifier = Modifier.noRippleClickable { onItemClick(item) },
                        contentAlignment = Alignment.TopStart
                    ) {
                        CircleIcon(R.drawable.ic_baseline_person_24)
                    }
                }
            }
        }
    }
}

/**
 * One contact list row. A tap calls onClick; a long press opens a payment-option dropdown whose
 * position comes from the press point and the row size recorded during layout.
 */
@Composable
fun ContactItem(
    model: ContactsViewModel?,
    item: PresentableItem,
    avatarViewModel: AvatarViewModel,
    isLastItem: Boolean,
    onClick: (PresentableItem) -> Unit,
    onPhoneIconClick: (clickedItem: Any?) -> Unit
) {

    // Controls whether the dropdown is shown. It is set by a long press and cleared on dismiss or
    // when an option is chosen.
    val isLongPress = remember { mutableStateOf(false) }
    val dropDownMenuOffset= remember { mutableStateOf(DpOffset.Zero) }
    // The row's last measured size in dp. It is used only to shift the dropdown offset and starts
    // at zero until the first layout.
    val buttonLayoutSize = remember { mutableStateOf(DpSize(0.dp, 0.dp)) }
    val density = LocalDensity.current
    val context = LocalContext.current

    // The row height is the default avatar size plus small spacing. The pointerInput key is the
    // item id, so the gesture detector restarts with the new item when a row is reused; without
    // the key, taps could report a stale item.
    Row(
        modifier = Modifier
            .height(AvatarViewSize.DEFAULT.size() + MaterialTheme.spacing.small)
            .onSizeChanged { sizeInPx ->
                buttonLayoutSize.value = DpSize(with(density) { sizeInPx.width.toDp() }, with(density) { sizeInPx.height.toDp() })
            }
            .pointerInput(item.itemId) {
                // The long-press offset is in pixels relative to the row. It is converted to dp
                // with the pointer scope's density before being stored.
                detectTapGestures(
                    onLongPress = { offset: Offset ->
                        // Open the drop-down menu where the item was pressed
                        dropDownMenuOffset.value = DpOffset(
                            offset.x.toDp(),
                            offset.y.toDp()
                        )
                        isLongPress.value = true
                    },
                    onTap = {
                        onClick(item)
                    }
                )
            }
            .fillMaxWidth()
            .padding(bottom = if (isLastItem) MaterialTheme.spacing.medium else MaterialTheme.spacing.small / 2),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Same ColleagueItem precondition as in SuggestionItem; any other item type throws here.
        val contact = (item as ColleagueItem).contact
        AvatarView(model = avatarViewModel, size = AvatarViewSize.DEFAULT)
        val title = ContactHelper.getContactTitleFromContact(contact, false)
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = MaterialTheme.spacing.small)
        ) {
            Text(
                text = title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.h2Regular
            )

            // Chooses the subtitle by item type. Extensions and favorites show their status text,
            // contact items are resolved below, and any other type gets null, so no subtitle is
            // drawn.
            val secondLine: String? = when (item) {
                is Extension -> item.getStatusText(context)
                is ContactFavorite -> item.getStatusText(context)
                is ContactItem -> {
                    // True only when the item has a contact and the contact chosen for display by
                    // bestContactForContactInfoDisplay, given the contact's mobile, has a number
                    // according to contactHasNumberWithAltNumbers.
                    val hasPhoneBookPermission = item.contact != null
                            && ContactHelper.contactHasNumberWithAltNumbers(
                                ContactUtils.bestContactForContactInfoDisplay(
                                    item.contact,
                                    item.contact?.mobile
                                )
                            )

                    // When that check fails or the item is not a phone-book contact, social
                    // contacts show their status text and all others show the contact's source.
                    if (!hasPhoneBookPermission || !item.isPhoneBookContact) {
                        if (item is SocialContact) item.statusText
                        else ContactHelper.getSourceFromContact(
                            context,
                            item.contact,
                            true
                        )
                    } else {
                        // For phone-book contacts that pass the check, the item's number is shown
                        // in display form. A null number or a null display form falls back to the
                        // contact's source.
                        val number: NumberDTO? = item.number
                        if (number != null){
                            number.displayNumber ?: ContactHelper.getSourceFromContact(
                                context,
                                item.contact,
                                true
                            )
                        } else
                            ContactHelper.getSourceFromContact(
                                context,
                                item.contact,
                                true
                            )
                    }
                }
                else -> null
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 14dp brand icon is shown only for Google or Microsoft social contacts. Because
                // of this guard, the else branch below always means Google.
                if (item is SocialContact &&
                    (item.socialType == ThirdPartyContactDTO.ContactSource.GOOGLE ||
                            item.socialType == ThirdPartyContactDTO.ContactSource.MICROSOFT)) {
                    Image(
                        painter = painterResource(id =
                        when (item.socialType) {
                            ThirdPartyContactDTO.ContactSource.MICROSOFT -> R.drawable.ic_microsoft_icon
                            else -> R.drawable.ic_google_icon
                        }
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = MaterialTheme.spacing.micro)
                            .size(14.dp))
                }

                // The subtitle is skipped entirely when null, leaving only the brand icon, if any,
                // in this row.
                if (secondLine != null) {
                    Text(
                        text = secondLine,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.subtitle1Regular.copy(
                            color = MaterialTheme.colorScheme.appMidGrey
                        )
                    )
                }
            }
        }
        // Extensions pass their extension DTO to the call button; all other items pass their
        // contact, which may be null.
        CallButton(callableDTO = if (item is Extension) item.extensionDTO else item.contact, onPhoneIconClick = onPhoneIconClick)
    }

    val showDropDown = isLongPress.value

    // The offset moves the menu from the press point left by a quarter of the row width and up by
    // the full row height. Example: a 400×64dp row pressed at (200, 30) gives an offset of (100,
    // −34).
    DropdownMenu(
        expanded = showDropDown,
        onDismissRequest = { isLongPress.value = false },
        modifier = Modifier
            .background(MaterialTheme.colorScheme.appElevationMid),
        offset = dropDownMenuOffset.value.copy(
            x = dropDownMenuOffset.value.x - (buttonLayoutSize.value.width / 4),
            y = dropDownMenuOffset.value.y - buttonLayoutSize.value.height
        )
    ) {

        // One entry per payment option. A null model yields no entries, so the menu opens empty.
        model?.mobilePaymentOptions?.forEach {
            // Choosing an entry passes the item and the payment type to the model and then closes
            // the menu. The text is white in dark mode and black otherwise.
            DropdownMenuItem(
                text = {
                    Row() {
                        // Swish, Vipps and MobilePay get their own logo and label, separated by a
                        // spacer that is 8dp of padding on every side. Any other type renders an
                        // empty row that can still be clicked.
                        when (it) {
                            MobilePayment.MobilePaymentType.SWISH -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_swish),
                                        contentDescription = "",
                                        modifier = Modifier.wrapContentSize(),
                                    )
                                    Spacer(modifier = Modifier.padding(8.dp))
                                    Text(
                                        text = context.getString(R.string.swish),
                                        modifier = Modifier
                                            .wrapContentSize()
                                    )
                                }
                            }

                            MobilePayment.MobilePaymentType.VIPPS -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_vipps_new),
                                        contentDescription = "",
                                        modifier = Modifier.wrapContentSize(),
                                    )
                                    Spacer(modifier = Modifier.padding(8.dp))
                                    Text(
                                        text = context.getString(R.string.vipps),
                                        modifier = Modifier
                                            .wrapContentSize()
                                    )
                                }
                            }

                            MobilePayment.MobilePaymentType.MOBILEPAY -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_mobilepay_color),
                                        contentDescription = "",
                                        modifier = Modifier.wrapContentSize(),
                                    )
                                    Spacer(modifier = Modifier.padding(8.dp))
                                    Text(
                                        text = context.getString(R.string.mobilepay),
                                        modifier = Modifier
                                            .wrapContentSize()
                                    )
                                }
                            }

                            else -> {}
                        }
                    }
                },
                onClick = {
                    model.onPaymentOptionClick(item, it)
                    isLongPress.value = false
                },
                colors = MenuDefaults.itemColors(
                    textColor = if (isDarkModeEnabled(context)) Color.White else Color.Black
                )
            )
        }
    }
}
