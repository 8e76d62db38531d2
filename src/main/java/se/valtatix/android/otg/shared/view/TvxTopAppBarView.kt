package se.valtatix.android.otg.shared.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.navigation.compose.currentBackStackEntryAsState
import se.valtatix.android.otg.theme.appBackground

/**
 * The top app bar of a Compose host: the screen's title in the middle, its right actions at the
 * end, and at the start its left actions or else a back arrow where back leads somewhere, which
 * calls navigateBackAction when given, else goes back as the view model says.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TvxTopAppBar(viewModel: TvxTopAppBarViewModel, navigateBackAction: (() -> Unit)? = null) {
    val entry by viewModel.navHostController.currentBackStackEntryAsState()
    val title by viewModel.title
    val leftActions by viewModel.leftActions
    val rightActions by viewModel.rightActions
    CenterAlignedTopAppBar(
        title = {
            AnimatedVisibility(visible = title != null) { TvxTopAppBarKt.titleText(this, title.orEmpty()) }
        },
        navigationIcon = {
            val left = leftActions
            if (left != null) left()
            else if (viewModel.showBack(entry?.destination?.route)) {
                IconButton(onClick = navigateBackAction ?: viewModel::navigateBack, content = TvxTopAppBarKt.backArrowIcon)
            }
        },
        actions = { rightActions?.invoke(this) },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MaterialTheme.colorScheme.appBackground)
    )
}
