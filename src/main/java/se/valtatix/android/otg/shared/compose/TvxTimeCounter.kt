package se.valtatix.android.otg.shared.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.viewmodel.compose.viewModel

import java.util.Date
import java.util.UUID

import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.subtitle1Regular

@Composable
fun TvxTimeCounter(startTime: Date?) {
    // One view model per start time; without a start time every counter gets its own
    viewModel<TvxTimeCounterViewModel>(
        key = startTime?.time?.toString() ?: remember { UUID.randomUUID().toString() },
        factory = TvxTimeCounterViewModelFactory(startTime)
    ).run {
        val time by getTimeText()
        // Stops the ticker when the counter leaves the composition, and starts it again when the
        // counter, with its stored view model, is composed again.
        DisposableEffect(Unit) { startTicker(); onDispose { cancelTicker() } }
        // Monospace keeps every digit the same width, so the text does not shift as the seconds
        // change.
        Text(
            text = time.orEmpty(),
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.subtitle1Regular.copy(
                color = MaterialTheme.colorScheme.appDarkGrey
            )
        )
    }
}
