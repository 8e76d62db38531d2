/*
 * Search composables built on one SearchableViewModel. DisplaySearch writes each edit into the
 * view model's saved state, and the collected searchText flow feeds the text back into the field.
 * SearchableListController watches the same searchText flow, plus isSearching, to scroll the list
 * or run the caller's hooks when a search starts and when filtering ends. SearchableDisposeLaunch
 * runs a start action and empties the search when its screen leaves, which in turn resets the
 * field and the saved state.
 */
package se.valtatix.android.otg.shared.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appIcon
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appSuperLightGrey
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.spacing

/**
 * The search field of a searchable list, bound to the view model's search text, with a button that
 * clears it; onSearchTextChanged runs after each change.
 */
@Composable
fun DisplaySearch(viewModel: SearchableViewModel<*>, onSearchTextChanged: () -> Unit = {}) {
    // The field shows whatever the saved-state flow holds, so changes made elsewhere, such as
    // clearing on dispose, reach it too.
    val searchText by viewModel.searchText.collectAsState()
    // Typing and the clear button both go through this lambda, so onSearchTextChanged also runs
    // when the text is cleared.
    val change = { text: String ->
        viewModel.onSearchTextChange(text)
        onSearchTextChanged()
    }
    TextField(
        value = searchText,
        onValueChange = change,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
        textStyle = MaterialTheme.typography.h2Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey),
        placeholder = { Text(R.string.search.localized, style = MaterialTheme.typography.h2Regular, color = MaterialTheme.colorScheme.appLightGrey) },
        leadingIcon = SearchViewKt.searchIcon,
        trailingIcon = {
            if (searchText.isNotEmpty()) {
                // The button is only present while there is text, and clearing goes through change
                // so the view model and the callback both see the empty text.
                IconButton(onClick = { change("") }) {
                    Icon(painterResource(R.drawable.ic_clear_search), R.string.clear_search.localized, tint = MaterialTheme.colorScheme.appIcon)
                }
            }
        },
        singleLine = true,
        shape = RoundedCornerShape(50),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.appSuperLightGrey,
            unfocusedContainerColor = MaterialTheme.colorScheme.appSuperLightGrey,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}

/**
 * Follows the view model's search: each new search text calls onFilterStarted (by default the list
 * scrolls to the top), and each end of a filtering calls onFilterCompleted.
 */
@Composable
fun SearchableListController(
    onFilterCompleted: () -> Unit = {},
    onFilterStarted: (() -> Unit)? = null,
    listState: LazyListState,
    viewModel: SearchableViewModel<*>
) {
    // rememberUpdatedState lets the running effects call the newest lambdas without restarting
    // their collection.
    val started by rememberUpdatedState(onFilterStarted)
    val completed by rememberUpdatedState(onFilterCompleted)
    // The effect is keyed on both view model and list state, so collection restarts if either one
    // is replaced.
    LaunchedEffect(viewModel, listState) {
        // drop(1) skips the value a StateFlow replays on collect, so a restored search does not
        // scroll the list. StateFlow emits only distinct values, so typing the same text again
        // does nothing.
        viewModel.searchText.drop(1).collect {
            // A non-null started returns Unit, so the elvis branch never runs and the list is not
            // scrolled. Only a null callback scrolls to item 0.
            started?.invoke() ?: listState.scrollToItem(0)
        }
    }
    LaunchedEffect(viewModel) {
        // After the skipped current value, only changes to false pass. completed therefore fires
        // on each true-to-false change of isSearching.
        viewModel.isSearching.drop(1).filter { !it }.collect { completed() }
    }
}

/** Runs onLaunch when the screen shows; when it leaves, the search is cleared. */
@Composable
fun SearchableDisposeLaunch(onLaunch: () -> Unit, viewModel: SearchableViewModel<BaseRepository>) {
    // onLaunch runs on entering composition and again whenever a different view model is passed.
    // Clearing on dispose also clears the saved state, so returning shows an empty search.
    DisposableEffect(viewModel) {
        onLaunch()
        onDispose { viewModel.onSearchTextChange("") }
    }
}
