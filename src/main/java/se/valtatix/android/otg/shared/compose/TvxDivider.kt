package se.valtatix.android.otg.shared.compose

import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.valtatix.android.otg.theme.appOrnament

/** The thin line between the rows of a card or list. */
@Composable
fun TvxDivider(modifier: Modifier = Modifier) {
    Divider(modifier = modifier, thickness = 0.5.dp, color = MaterialTheme.colorScheme.appOrnament)
}
