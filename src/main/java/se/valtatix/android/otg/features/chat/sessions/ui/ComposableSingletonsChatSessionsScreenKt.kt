package se.valtatix.android.otg.features.chat.sessions.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.compose.TvxLoadingIndicator
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIconOnBrand
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.spacing

/**
 * The opt-in is needed because animateItemPlacement in lambda_3 and lambda_4 is experimental
 * foundation API.
 */
@Suppress("ClassName")
@OptIn(ExperimentalFoundationApi::class)
object `ComposableSingletons$ChatSessionsScreenKt` {
    //region Composable lambdas

    internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
        NoChatSessionsEmptyState(
            modifier = Modifier
                .fillMaxWidth()
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_add_white_24dp),
            contentScale = ContentScale.FillHeight,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appIconOnBrand)
        )
    }

    /**
     * animateItemPlacement is only available in LazyItemScope, so this header must be emitted as a
     * lazy list item.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .padding(horizontal = MaterialTheme.spacing.small)
                .padding(top = MaterialTheme.spacing.small, bottom = MaterialTheme.spacing.micro)
                .animateItemPlacement(),
            style = MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey),
            text = R.string.archived_chats.localized,
        )
    }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .padding(horizontal = MaterialTheme.spacing.small)
                .padding(top = MaterialTheme.spacing.small, bottom = MaterialTheme.spacing.micro)
                .animateItemPlacement(),
            style = MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey),
            text = R.string.start_new_chat.localized,
        )
    }

    /**
     * Padding is applied after the 18dp size, so it eats into that box and leaves about 13dp of
     * width for the icon. Reversing the order would grow the slot to 23dp instead.
     */
    internal val lambda_5: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            modifier = Modifier
                .size(18.dp)
                .padding(end = 5.dp),
            painter = painterResource(id = R.drawable.ic_notifications_off_black_18dp),
            contentDescription = "",
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appRed)
        )
    }

    /**
     * Takes the loading flag from the caller. While it is true, a spinner replaces the add icon,
     * and that icon is tinted with the brand colour rather than the on-brand colour used in
     * lambda_2.
     */
    internal val lambda_6: @Composable (Boolean) -> Unit = { isLoading ->
        if (isLoading) {
            // The spinner is 18dp while the icon is 24dp, so the slot can change size when the
            // flag flips.
            TvxLoadingIndicator(
                modifier = Modifier.size(18.dp),
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ic_add_white_24dp),
                contentScale = ContentScale.FillHeight,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.appBrand)
            )
        }
    }

    //endregion Composable lambdas
}
