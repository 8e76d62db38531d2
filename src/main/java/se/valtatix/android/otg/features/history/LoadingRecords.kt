/*
 * Draws one full-width row with the app's loading indicator and the localized "loading" text. The
 * row is centred both ways on a background colour chosen by the caller.
 */
package se.valtatix.android.otg.features.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.compose.TvxLoadingIndicatorWithDescription
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.spacing

/** The row at the end of a list while more records load: a spinner with "Loading", on the given background. */
@Composable
fun LoadingRecords(color: Color) {
    // The background is applied before the padding, so the colour also fills the padded margin.
    // spacedBy with CenterHorizontally centres the content and puts a small gap between children.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color)
            .padding(MaterialTheme.spacing.medium),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TvxLoadingIndicatorWithDescription(textValue = R.string.loading.localized)
    }
}
