/*
 * Composes the refer screen: a row with an avatar, the referred number and a call button, plus a
 * profile status line shown only when the refer has a profile. A ReferViewModel built from the
 * given key supplies the title, the repository that TvxAppResume is tied to, and the refer state
 * read through refer.value. Because the content reads refer.value during composition, it follows
 * that value's current contents. The screen title is pushed into the shared top app bar view model
 * on every composition. Tapping the phone icon hands the number to MainActivity's callAction.
 */
package se.valtatix.android.otg.features.ivr

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.contacts.ui.CallButton
import se.valtatix.android.otg.features.ivr.model.ReferViewModel
import se.valtatix.android.otg.features.ivr.model.ReferViewModelFactory
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.ProfileStatus
import se.valtatix.android.otg.shared.compose.utilcompose.TvxAppResume
import se.valtatix.android.otg.shared.ktextensions.activity
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.circleShape
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

@Composable
fun ReferScreen(key: String, appBarviewModel: TvxTopAppBarViewModel) {
    val context = LocalContext.current
    // A new factory is built on every composition, but viewModel() uses it only when no
    // ReferViewModel exists yet for the current owner. A later change of key therefore does not
    // replace the existing view model.
    val factory = ReferViewModelFactory(key, log(AppDestination.Refer))
    val viewModel: ReferViewModel = viewModel(factory = factory)
    TvxAppResume(viewModel.repository, "ReferScreen")
    val refer = viewModel.refer

    // This assignment runs during composition, so the app bar title is rewritten each time the
    // screen recomposes.
    appBarviewModel.title.value = viewModel.title

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(MaterialTheme.spacing.standardScreenPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The icon resource comes from the first element of the avatar pair. The fixed 36
                // dp size, the thin grey circular border and the appIcon tint give every avatar
                // the same look whatever the drawable.
                Image(
                    painter = painterResource(id = refer.value.getAvatarIconAndColor().first),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = MaterialTheme.spacing.small)
                        .size(36.dp)
                        .border(0.25.dp, MaterialTheme.colorScheme.appMidGrey, circleShape),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon),
                )

                // The displayNumber extension can return null; an empty string is shown in that
                // case. Weight 1f lets the number take the width left between the avatar and the
                // call button.
                Text(
                    text = refer.value.referDTO.number.displayNumber ?: "",
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
                )

                // The click path stops without doing anything if the number is null, if the
                // context has no activity, or if the activity is not a MainActivity.
                CallButton(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    callableDTO = refer.value.referDTO,
                    onPhoneIconClick = { phoneNumber ->
                        phoneNumber?.let { number ->
                            context.activity?.let { activity ->
                                (activity as? MainActivity)?.callAction(number)
                            }
                        }
                    },
                )
            }
            // The status line is shown only when profileDTO is non-null. It is given the refer
            // entry itself as the caller, not the profile.
            refer.value.profileDTO?.let {
                ProfileStatus(
                    modifier = Modifier
                        .padding(top = MaterialTheme.spacing.small),
                    caller = refer.value.referDTO
                )
            }
        }
    }
}
