/*
 * Shows one card of rows from a SettingsPickerDataSource and marks the row the view model holds as
 * selected. A tap on a row or on its radio button goes to select, which passes the row to the data
 * source's save. Only the onSaved callback sets selected and then calls onChanged, so the mark
 * follows what was saved rather than what was tapped. Because selected is Compose state, setting
 * it recomposes the card.
 */
package se.valtatix.android.otg.features.settings.general.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.compose.TvxCardProperties
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

/** The choice of a settings picker; a tap saves the row, which is marked once it is saved. */
class SettingsPickerViewModel<T>(val dataSource: SettingsPickerDataSource<T>) : ViewModel() {
    /**
     * Read from the data source once, when the view model is built. After that only select changes
     * it, so a choice changed elsewhere is not seen here.
     */
    var selected by mutableStateOf(dataSource.selected())
        private set

    fun select(row: T) {
        // If the data source never calls onSaved, the previously saved row stays marked.
        dataSource.save(viewModelScope, row) { saved ->
            selected = saved
            // Runs after selected is set, on whatever thread the data source calls onSaved from.
            dataSource.onChanged()
        }
    }
}

@Suppress("UNCHECKED_CAST")
class SettingsPickerViewModelFactory<T>(private val dataSource: SettingsPickerDataSource<T>) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a SettingsPickerViewModel, so the cast holds only when
     * that class is asked for, as SettingsPicker does.
     */
    override fun <V : ViewModel> create(modelClass: Class<V>): V = SettingsPickerViewModel(dataSource) as V
}

/** One card of rows to choose one from. */
@Composable
fun <T> SettingsPicker(dataSource: SettingsPickerDataSource<T>) {
    // Without a key, viewModel returns the instance already stored for this class in the current
    // ViewModelStoreOwner. The factory and its dataSource are therefore used only the first time,
    // and two pickers under one owner would share a view model.
    val viewModel: SettingsPickerViewModel<T> = viewModel(factory = SettingsPickerViewModelFactory(dataSource))
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal)
    ) {
        TvxCard(
            Modifier.padding(top = MaterialTheme.spacing.cardPaddingTop),
            header = dataSource.title.takeIf { it.isNotEmpty() }?.let { TvxCardProperties.header(it) },
            footer = dataSource.footer?.takeIf { it.isNotEmpty() }?.let { TvxCardProperties.footer(it) }
        ) {
            // A divider goes before every row but the first: three rows give two dividers.
            dataSource.rows().forEachIndexed { index, row ->
                if (index > 0) TvxDivider()
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { viewModel.select(row) }
                        .padding(horizontal = MaterialTheme.spacing.innerHorizontalPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        dataSource.title(row),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.subtitle1Regular.copy(color = MaterialTheme.colorScheme.appDarkGrey)
                    )
                    // The mark is decided by T's equals. If selected() gives a value not in
                    // rows(), no row is marked.
                    RadioButton(
                        selected = row == viewModel.selected,
                        onClick = { viewModel.select(row) },
                        colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.appBrand)
                    )
                }
            }
        }
    }
}
