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
    val coroutineScope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val offscreen = remember { mutableStateOf(false) }
    val itemIconSize = 74.dp
    // Height is the 74 dp icon plus small and micro spacing, which leaves room for the name under
    // the avatar.
    val itemHeight = itemIconSize + MaterialTheme.spacing.small + MaterialTheme.spacing.micro
    val ctx = LocalContext.current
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
                        // Flags the row as offscreen when its right edge passes the screen width
                        // or its left edge is negative. With a 1080 px screen and a 400 px wide
                        // row, an x of 700 counts, since 700 > 1080 - 400 = 680.
                        offscreen.value =
                            v.positionInWindow().x > pixelsFromDp(configuration.screenWidthDp) - v.size.width || v.positionInWindow().x < 0
                    } else offscreen.value = false
                }
                // Animate changes in content size
                .animateContentSize(finishedListener = { _, _ ->
                    if (offscreen.value) {
                        // Runs from the size animation's finished listener, so the scroll uses the
                        // final expanded width rather than a mid-animation one.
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
                        // One shared value holds the expanded suggestion, so at most one is open
                        // at a time. Tapping the open one closes it, and tapping another moves the
                        // expansion there.
                        viewModel.expandedSuggestion.value = if (viewModel.expandedSuggestion.value == item) null else item
                    }
                    .size(72.dp, itemHeight),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val colleague = item as ColleagueItem
                val contact = colleague.contact
                Row(verticalAlignment = Alignment.Top) {
                    AvatarView(avatar = viewModel.getAvatarViewModel(colleague), size = AvatarViewSize.LARGE)
                }
                // Falls back to the contact title when there is no first name.
                Text(
                    contact?.firstName ?: ContactHelper.getContactTitleFromContact(contact, true),
                    modifier = Modifier.padding(top = MaterialTheme.spacing.micro),
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.h3Regular
                )
            }

            // Shown by the same equality that the tap toggles, so the buttons follow the shared
            // expanded value.
            AnimatedVisibility(
                visible = viewModel.expandedSuggestion.value == item,
                enter = expandHorizontally(animationSpec = tween(250, 0, EaseInOutBack)),
                exit = shrinkHorizontally(
                    animationSpec = tween(250, 0, EaseOutBack),
                    shrinkTowards = Alignment.Start
                )
            ) {
                Row(
                    modifier = Modifier
                        .padding(end = MaterialTheme.spacing.medium)
                        .padding(top = MaterialTheme.spacing.small)
                        .padding(start = MaterialTheme.spacing.small)
                        .height(itemHeight - MaterialTheme.spacing.small),
                    verticalAlignment = Alignment.Top,
                ) {
                    CircleIcon(content = {
                        Icon(
                            imageVector = Icons.Filled.Call,
                            contentDescription = null,
                            modifier = Modifier.noRippleClickable {
                                ctx.startActivity(Intent(Intent.ACTION_DIAL))
                            }
                        )
                    })
                    Spacer(modifier = Modifier.size(MaterialTheme.size.small))

                    // The message button appears only for Extension items, and its trailing spacer
                    // goes with it.
                    if (item is Extension) {
                        Box(
                            modifier = Modifier.noRippleClickable {
                                ctx.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")))
                            },
                            contentAlignment = Alignment.TopStart
                        ) {
                            CircleIcon(R.drawable.baseline_message_24)
                        }

                        Spacer(modifier = Modifier.size(MaterialTheme.size.small))
                    }

                    // The profile button hands the item to the caller rather than acting on it
                    // here.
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
