/*
 * Holds one replaceable composable that draws the search icon as an 18dp image with 12dp start and
 * 6dp end padding, tinted with the theme's appIcon colour and scaled to fill its height.
 */
package se.valtatix.android.otg.shared.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import se.valtatix.android.otg.R
import se.valtatix.android.otg.theme.appIcon

internal object SearchViewKt {
    @JvmField
    var searchIcon: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_search_white_24dp),
            "",
            Modifier.padding(start = 12.dp, end = 6.dp).size(18.dp),
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.appIcon)
        )
    }
}
