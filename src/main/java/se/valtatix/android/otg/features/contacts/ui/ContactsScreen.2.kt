package se.valtatix.android.otg.features.contacts.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.contacts.model.ContactsViewModel
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.ktextensions.comparableSafeKey
import se.valtatix.android.otg.theme.getAppBackground
import se.valtatix.android.otg.theme.getAppLightGrey
import se.valtatix.android.otg.theme.getAppYellow
import se.valtatix.android.otg.theme.getH3Bold
import se.valtatix.android.otg.theme.spacing

// Header row of a contact group, with its favorites star, its title and its expand arrow
// that turns with the group's state.
@Composable
fun ContactHeader(
    viewModel: ContactsViewModel,
    group: RecyclerViewGroup,
    groupToggleControl: MutableState<String>,
    rotatedValue: Float
) {
    // The first angle comes from the group's expanded state, so a header for an already expanded
    // group shows a turned arrow at once instead of animating into it.
    val rotation by remember {
        derivedStateOf {
            Animatable(rotationDependingOnExpanded(rotatedValue, group.isExpanded().value))
        }
    }

    // This scope is tied to this header's place in the composition, so a running arrow animation
    // is cancelled when the header leaves it.
    val coroutineScope = rememberCoroutineScope()
    val modifier = Modifier
        .height(35.dp)
        .background(getAppBackground(MaterialTheme.colorScheme))
        .fillMaxWidth()
        .clickable {
            // A group that cannot expand ignores taps and shows no arrow.
            if (group.isExpandable) {
                viewModel.toggleCollapsed(group)
                // Each tap writes a new timestamp string, so observers of this state see a change
                // even when the same group is toggled twice.
                groupToggleControl.value = System.currentTimeMillis().toString()
                coroutineScope.launch {
                    // The target angle is read after toggleCollapsed, so it follows the state that
                    // call leaves behind.
                    rotation.animateTo(rotationDependingOnExpanded(rotatedValue, group.isExpanded().value))
                }
            }
        }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (group.key == "favorites".comparableSafeKey()) {
            val size = MaterialTheme.spacing.medium
            // The box is medium plus tiny wide, and its end padding of tiny leaves exactly the
            // medium-wide star plus a gap before the title.
            Box(
                modifier = Modifier
                    .size(size + MaterialTheme.spacing.tiny, size)
                    .padding(end = MaterialTheme.spacing.tiny), contentAlignment = Alignment.TopStart
            ) {
                val appYellow = getAppYellow(MaterialTheme.colorScheme)
                Image(
                    painter = painterResource(id = R.drawable.ic_star_black_18dp),
                    contentDescription = "",
                    modifier = Modifier.size(MaterialTheme.spacing.medium, MaterialTheme.spacing.medium),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(appYellow),
                )
            }
        }
        // An invisible group keeps its row with an empty title, and the weight pushes the arrow to
        // the end.
        Text(
            text = if (group.isVisible()) group.displayName.toString() else "",
            modifier = Modifier.weight(1f),
            style = getH3Bold(MaterialTheme.typography)
        )

        // Expand arrow, rotated according to the group's expanded state
        if (group.isExpandable && !viewModel.searchActive) {
            Image(
                painter = painterResource(id = R.drawable.baseline_arrow_drop_down_24),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .rotate(rotation.value),
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(getAppLightGrey(MaterialTheme.colorScheme)),
            )
        }
    }
}
