/*
 * Shows a filter's title as text, in the brand color when it equals the filter currently held in
 * the given State and in mid grey otherwise.
 */
package se.valtatix.android.otg.features.omni

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import se.valtatix.android.otg.features.omni.main.OmniMainFilter
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.subtitle1Regular

@Composable
internal fun FilterItemText(indexedFilter: OmniMainFilter, filter: State<OmniMainFilter>) {
    Text(
        text = indexedFilter.title(),
        color = if (filter.value == indexedFilter) MaterialTheme.colorScheme.appBrand else MaterialTheme.colorScheme.appMidGrey,
        style = MaterialTheme.typography.subtitle1Regular
    )
}
