/*
 * Builds the pieces of a bottom sheet with Compose: a header, a default header text style and
 * clickable option rows. The header and style come from the app theme and from
 * TvxBottomSheetHeader. Each row lays out an optional tinted icon, a title and an optional
 * subtitle in one line. The isDestructive flag switches both the icon tint and the title color to
 * the theme's red.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.spacing

object TvxBottomSheetProperties {
    /**
     * Passes the view model straight to TvxBottomSheetHeader and adds no layout of its own.
     */
    @Composable
    fun header(viewModel: TvxBottomSheetHeaderViewModel) = TvxBottomSheetHeader(viewModel)

    /**
     * Copies the theme's bold h2 style with a dark grey color, so the theme's own style object is
     * left unchanged.
     */
    @Composable
    fun defaultHeaderStyle(): TextStyle = MaterialTheme.typography.h2Bold
        .copy(color = MaterialTheme.colorScheme.appDarkGrey)

    @Composable
    fun row(
        title: String,
        subtitle: String? = null,
        icon: Int? = null,
        isDestructive: Boolean = false,
        onClick: () -> Unit
    ) {
        // clickable comes before padding, so the tap target covers the full width including the
        // horizontal padding.
        Row(
            modifier = Modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .padding(horizontal = MaterialTheme.spacing.medium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // icon is a drawable resource id. When it is null, neither the image nor its end
            // padding is drawn, so the title starts at the row padding.
            if(icon != null) {
                // The icon is fixed at 24dp and tinted with the same destructive rule as the
                // title.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = MaterialTheme.spacing.medium)
                        .size(24.dp),
                    contentScale = ContentScale.FillHeight,
                    colorFilter = ColorFilter.tint(
                        color = when(isDestructive) {
                            true -> MaterialTheme.colorScheme.appRed
                            false -> MaterialTheme.colorScheme.appIcon
                        }
                    )
                )
            }

            // Row measures its unweighted children first. With weight(1f), the title gets whatever
            // width the icon and subtitle leave, which keeps the subtitle at the end edge.
            Text(
                modifier = Modifier
                    .padding(vertical = MaterialTheme.spacing.innerVerticalPadding)
                    .weight(1f),
                text = title,
                color = when(isDestructive) {
                    // Destructive rows show the title in the same red as the icon tint.
                    true -> MaterialTheme.colorScheme.appRed
                    false -> MaterialTheme.colorScheme.appIcon
                },
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.h2Regular
            )

            // The subtitle is drawn in light grey, with a small start gap from the title. When it
            // is null, the title fills the rest of the row.
            if(subtitle != null) {
                Text(
                    modifier = Modifier
                        .padding(vertical = MaterialTheme.spacing.innerVerticalPadding)
                        .padding(start = MaterialTheme.spacing.small),
                    text = subtitle,
                    color = MaterialTheme.colorScheme.appLightGrey,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.h2Regular
                )
            }
        }
    }


}
