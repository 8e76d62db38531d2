/*
 * Renders one queue as a card inside a lazy list. The card has a header row with the queue's
 * number and a call button, then a profile status line, then a login switch row that appears only
 * when the user is a member, then a tappable members row, and a closing gap. Every value is read
 * from item.value or the view model while composing, so replacing the Queue in the state holder
 * redraws the card. Taps are passed to handler objects that are built from the context, the view
 * model or the item holder.
 */
package se.valtatix.android.otg.features.queue.main

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.ui.CallButton
import se.valtatix.android.otg.features.queue.main.model.Queue
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel
import se.valtatix.android.otg.features.queue.main.model.loggedInStateText
import se.valtatix.android.otg.shared.compose.AvatarView
import se.valtatix.android.otg.shared.compose.AvatarViewModel
import se.valtatix.android.otg.shared.compose.AvatarViewSize
import se.valtatix.android.otg.shared.compose.ProfileStatus
import se.valtatix.android.otg.shared.compose.TvxSwitch
import se.valtatix.android.otg.shared.ktextensions.nullSafeCheck
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.appPBXQueue
import se.valtatix.android.otg.theme.circleShape
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Regular

/**
 * The item is held as a MutableState rather than a plain Queue, so each read of item.value inside
 * Content tracks the current queue. The context is handed to the call and members handlers, and
 * the view model supplies the login state and availability.
 */
internal class QueueMainScreenItemContent(
    val item: MutableState<Queue>,
    val context: Context,
    val viewModel: QueueMainViewModel
) {

    /**
     * As an extension on LazyItemScope, Content can only be called from a lazy list item. It emits
     * its rows as siblings with no wrapping column, so the caller's layout decides how they stack.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Each row uses small padding on the start, top and end and none at the bottom, so the
        // gaps between rows come only from top padding.
        Row(
            modifier = Modifier
                .padding(MaterialTheme.spacing.small, MaterialTheme.spacing.small, MaterialTheme.spacing.small, 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A decorative queue icon with an empty content description, drawn at 36dp inside a
            // thin circular outline and tinted with the icon colour.
            Image(
                painter = painterResource(R.drawable.ic_people_black_24dp),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = MaterialTheme.spacing.small)
                    .size(36.dp)
                    .border(
                        0.25.dp,
                        MaterialTheme.colorScheme.appMidGrey,
                        circleShape
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
            )
            // weight(1f) gives the number all the width that is left, which keeps the call button
            // pinned to the end of the row.
            Text(
                text = item.value.displayNumber,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.h2Regular
            )
            // A new CallActionClickHandler is built from the context on each composition and
            // receives the phone tap for the queue's contact.
            CallButton(callableDTO = item.value.dto.contact, onPhoneIconClick = CallActionClickHandler(context))
        }
        ProfileStatus(
            Modifier
                .padding(MaterialTheme.spacing.small, MaterialTheme.spacing.small, MaterialTheme.spacing.small, 0.dp),
            item.value.dto,
        )
        // userIsMember decides whether the login row exists at all. A non-member sees only the
        // header, the status and the members rows.
        if (item.value.userIsMember) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MaterialTheme.spacing.small, MaterialTheme.spacing.small, MaterialTheme.spacing.small, 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The avatar shows the logged-in extension. When loggedInExtension is null, both
                // arguments are passed as null, and the availability comes from the view model
                // rather than from the queue.
                AvatarView(
                    AvatarViewModel.user(
                        ValtatixApplication.loggedInExtension?.contact,
                        ValtatixApplication.loggedInExtension
                    ),
                    availability = viewModel.profileAvailability,
                    size = AvatarViewSize.CHAT,
                    modifier = Modifier.padding(end = MaterialTheme.spacing.small)
                )
                // weight(1f) pushes the switch to the end of the row.
                Text(
                    text = R.string.queue_logged_in.localized,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.h2Regular
                )

                // The checked state comes only from the item's userMember. A toggle reaches the
                // view model through loginSwitched and shows on screen only once that state changes.
                TvxSwitch(
                    checked = item.value.userMember.value?.loggedIn.nullSafeCheck(),
                    onCheckedChange = LoginSwitchedHandler(viewModel),
                    loading = viewModel.loginLoading.value,
                    bgColor = MaterialTheme.colorScheme.appPBXQueue
                )
            }
        }
        // The whole members row is the tap target. It passes the state holder, not item.value, to
        // OpenQueueMembersAction.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MaterialTheme.spacing.small, MaterialTheme.spacing.small, MaterialTheme.spacing.small, 0.dp)
                .clickable(onClick = OpenQueueMembersAction(context, item)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A headset icon with the same 36dp circle outline and tint as the header icon, so the
            // two rows line up.
            Image(
                painter = painterResource(R.drawable.ic_headset_mic_black_18dp),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = MaterialTheme.spacing.small)
                    .size(36.dp)
                    .border(
                        0.25.dp,
                        MaterialTheme.colorScheme.appMidGrey,
                        circleShape
                    ),
                alignment = Alignment.Center,
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
            )
            // The label takes the remaining width, so the logged-in count and the chevron sit at
            // the right edge.
            Text(
                text = R.string.members.localized,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.h2Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
            )
            // The status text is built from the queue's dto. It has medium padding before it and
            // micro padding after it, which spaces it away from the chevron.
            Text(
                text = loggedInStateText(item.value.dto), modifier = Modifier
                    .padding(MaterialTheme.spacing.medium, 0.dp, MaterialTheme.spacing.micro, 0.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.subtitle2Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
            )
            // An 18dp light-grey chevron marks the row as leading somewhere else.
            Image(
                painter = painterResource(R.drawable.baseline_navigate_next_24),
                contentDescription = "",
                modifier = Modifier
                    .padding(MaterialTheme.spacing.micro, 0.dp, 0.dp, 0.dp)
                    .size(18.dp)
                    .align(Alignment.CenterVertically),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appLightGrey)
            )
        }
        // The spacer has no height of its own, so its only size is the medium top padding, which
        // gives that gap before the next list item.
        Spacer(
            Modifier
                .fillMaxWidth()
                .padding(0.dp, MaterialTheme.spacing.medium, 0.dp, 0.dp)
        )
    }
}
