package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import se.valtatix.android.otg.R
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.spacing
import se.valtatix.api.internal.dto.ExtensionDTO

@Composable
fun UserProfileStatusRow(extension: ExtensionDTO, modifier: Modifier = Modifier) {
    // The factory runs only when the owner holds no instance of this ViewModel yet; otherwise the
    // existing instance is returned.
    val viewModel: UserProfileStatusViewModel = viewModel(factory = UserProfileStatusViewModelFactory(extension))
    // This sits in the composable body, so it runs again on every recomposition.
    viewModel.update()

    // May be null, in which case the avatar gets a null contact.
    val ext = viewModel.extension.value

    // animateContentSize comes after padding so the row's width animates when the profile part
    // appears, disappears or changes length.
    Row(modifier.padding(start = MaterialTheme.spacing.small, end = MaterialTheme.spacing.small).animateContentSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        AvatarView(model = AvatarViewModel.user(ext?.contact, ext), availability = viewModel.profileAvailability, AvatarViewSize.SMALL)

        val activeProfile = viewModel.activeProfile.value
        // With no active profile, only the avatar is shown.
        activeProfile?.let {
            Spacer(modifier = Modifier.padding(start = MaterialTheme.spacing.small))
            // The lambda's it is the target description, so each change crossfades.
            AnimatedContent(targetState = it.description, transitionSpec = { fadeIn() with fadeOut() }) {
                Text(
                        text = it,
                        modifier = Modifier,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium)
            }
            AnimatedContent(targetState = it.activeUntil, transitionSpec = { fadeIn() with fadeOut() }) {
                // A null activeUntil renders nothing; otherwise it appears in parentheses after
                // the description.
                it?.let {Text(
                        text = " ($it)",
                        modifier = Modifier,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                )}
            }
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
