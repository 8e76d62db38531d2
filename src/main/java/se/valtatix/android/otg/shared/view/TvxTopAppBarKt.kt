/*
 * Holds two replaceable composables used to build a top app bar: a back-arrow icon tinted with
 * appIcon, and a title text. Both are mutable properties with @JvmStatic accessors, so either can
 * be replaced.
 */
package se.valtatix.android.otg.shared.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import se.valtatix.android.otg.R
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.h2Bold

internal object TvxTopAppBarKt {
    @JvmStatic
    var backArrowIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.baseline_arrow_back_24),
            "back arrow",
            tint = MaterialTheme.colorScheme.appIcon
        )
    }

    /**
     * The title is one centred line in appDarkGrey with h2Bold style, ending in an ellipsis when
     * too long. Its AnimatedVisibilityScope receiver means it can only be invoked inside such a
     * scope.
     */
    @JvmStatic
    var titleText: @Composable AnimatedVisibilityScope.(String) -> Unit = { title ->
        Text(
            title,
            color = MaterialTheme.colorScheme.appDarkGrey,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h2Bold
        )
    }
}
