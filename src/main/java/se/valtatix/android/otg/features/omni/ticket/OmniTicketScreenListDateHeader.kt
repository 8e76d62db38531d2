/*
 * Renders the header for one group in the lazy ticket list, showing the group's title centred
 * between two hairline rules. The class is built from a map entry that pairs a group with its
 * events, and only the key's title is displayed. invoke must be called inside a lazy list item so
 * that the LazyItemScope is available for the placement animation.
 */
package se.valtatix.android.otg.features.omni.ticket

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appOrnament
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing

internal class OmniTicketScreenListDateHeader(
    private val date: Map.Entry<OmniTicketViewModel.Group, List<OmniTicketEvent>>,
) {

    // Date title with a thin divider line on each side
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // The row uses the lazy item's placement animation, so the header slides when entries
        // above it change, and it is filled with the app background colour.
        Row(
                modifier = with(lazyItemScope) { Modifier.animateItemPlacement() }
                    .background(MaterialTheme.colorScheme.appBackground),
                verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both rules have weight 1f, so they share the width left over by the text equally and
            // the title stays centred. A height of 0.5.dp with empty content turns each Surface
            // into a plain line in the ornament colour.
            Surface(
                    modifier = Modifier
                        .padding(start = MaterialTheme.spacing.small)
                        .height(0.5.dp)
                        .weight(1f),
                    color = MaterialTheme.colorScheme.appOrnament,
                    content = {},
            )
            Text(
                    text = date.key.title,
                    modifier = Modifier.padding(horizontal = MaterialTheme.spacing.small, vertical = MaterialTheme.spacing.small),
                    style = MaterialTheme.typography.h3Bold,
            )
            // This mirrors the left rule, with the padding on the end side so both lines keep the
            // same inset from the row edges.
            Surface(
                    modifier = Modifier
                        .padding(end = MaterialTheme.spacing.small)
                        .height(0.5.dp)
                        .weight(1f),
                    color = MaterialTheme.colorScheme.appOrnament,
                    content = {},
            )
        }
    }
}
