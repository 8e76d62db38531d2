/*
 * Shows a contact's presence and active profile in two forms. UserProfileStatusRow takes its data
 * from a UserProfileStatusViewModel built from the extension and draws the small avatar, the
 * profile description and its end in parentheses, cross-fading each when it changes. ProfileStatus
 * reads the profile straight from a queue, refer or extension DTO and fades the description and
 * the end date in and out. The private parts take an AnimatedVisibilityScope receiver, so they can
 * only be called inside AnimatedVisibility content.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Date
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.h3Regular
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.spacing
import se.valtatix.api.internal.dto.ExtensionDTO
import androidx.compose.animation.AnimatedVisibility
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.ReferDTO

/**
 * One line capped at 160dp and cut with an ellipsis, so a long description leaves room for the end
 * date beside it.
 */
@Composable
private fun AnimatedVisibilityScope.TvxUserProfileCardStatus(
    description: String
) {
    Text(
        text = description,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h3Bold
            .copy(color = MaterialTheme.colorScheme.appDarkGrey),
        modifier = Modifier.widthIn(max = 160.dp)
    )
}

@Composable
private fun AnimatedVisibilityScope.TvxStatusEndDate(endDate: Date?) {
    // Draws nothing for null: the exit animation still composes this with a null date after the
    // profile loses its end.
    if (endDate != null) {
        val context = LocalContext.current
        // The leading space keeps this text apart from the description before it in the row.
        Text(
            text = " ${R.string.until.localized} ${
                DateFormatHelper.formatBrief(
                    context,
                    endDate,
                    false
                )
            }",
            maxLines = 1,
            style = MaterialTheme.typography.h3Regular
                .copy(color = MaterialTheme.colorScheme.appDarkGrey),
        )
    }
}

@Composable
fun UserProfileStatusRow(extension: ExtensionDTO, modifier: Modifier = Modifier) {
    // The factory runs only when the owner holds no view model of this class yet, so an extension
    // passed on a later call does not replace the first one.
    val viewModel: UserProfileStatusViewModel = viewModel(factory = UserProfileStatusViewModelFactory(extension))
    // Called on every recomposition of this row.
    viewModel.update()

    val ext = viewModel.extension.value

    Row(modifier.padding(start = MaterialTheme.spacing.small, end = MaterialTheme.spacing.small).animateContentSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Availability comes from the view model rather than from the avatar model's default.
        AvatarView(model = AvatarViewModel.user(ext?.contact, ext), availability = viewModel.profileAvailability, AvatarViewSize.SMALL)

        val activeProfile = viewModel.activeProfile.value
        activeProfile?.let {
            // A padding-only spacer gives the small gap between the avatar and the text.
            Spacer(modifier = Modifier.padding(start = MaterialTheme.spacing.small))
            // Each change of description cross-fades the old and new text.
            AnimatedContent(targetState = it.description, transitionSpec = { fadeIn() togetherWith fadeOut() }) {
                Text(
                        text = it,
                        modifier = Modifier,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium)
            }
            AnimatedContent(targetState = it.activeUntil, transitionSpec = { fadeIn() togetherWith fadeOut() }) {
                // A null end draws nothing inside the transition, so its fade ends on empty space.
                it?.let {Text(
                        text = " ($it)",
                        modifier = Modifier,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                )}
            }
            // A drop-down arrow tinted with the icon colour follows the status.
            Image(
                    painter = painterResource(id = R.drawable.baseline_arrow_drop_down_24),
                    contentDescription = "",
                    modifier = Modifier.padding(start = MaterialTheme.spacing.micro).size(18.dp),
                    contentScale = ContentScale.FillHeight,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
            )
        }
    }
}

/**
 * The active profile of a queue, IVR or extension: its description and, when it ends, " until
 * <date>". Nothing shows for a caller without an active profile. The cache changes the caller's DTO
 * in place, so the same caller may hold a new profile: the status is read on every recomposition.
 */
@NonSkippableComposable
@Composable
fun ProfileStatus(modifier: Modifier = Modifier, caller: Any) {
    // Any other caller type counts as having no profile, which hides both parts.
    val profile: ProfileDTO? = when (caller) {
        is QueueDTO -> caller.activeProfile
        is ReferDTO -> caller.activeProfile
        is ExtensionDTO -> caller.activeProfile
        else -> null
    }
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        AnimatedVisibility(visible = profile?.description != null) {
            // orEmpty covers the exit animation, which still composes this after the description
            // turns null.
            TvxUserProfileCardStatus(profile?.description.orEmpty())
        }
        AnimatedVisibility(visible = profile?.activeUntil != null) {
            TvxStatusEndDate(profile?.activeUntil)
        }
    }
}
