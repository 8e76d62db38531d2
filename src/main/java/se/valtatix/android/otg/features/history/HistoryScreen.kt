/*
 * Lays out the history tab in Compose: a header with the title and a "more" button, a lazy list of
 * the view model's voice-message calls, and the more sheet. The button only sets the view model's
 * moreBottomSheetVisible flag, and the sheet is given the same view model. Each row pairs a
 * Compose title with a classic Android view, inflated through view binding and given the shared
 * player and its record.
 */
package se.valtatix.android.otg.features.history

import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import se.valtatix.android.otg.R
import se.valtatix.android.otg.databinding.CallhistorydetailListitemRecordedcallBinding
import se.valtatix.android.otg.features.service.getTitleAndSubTitle
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

/**
 * The history tab's list of the user's voice messages: who left each one, and its recording's row.
 * The "more" menu opens the history's sheet (HistoryMoreBottomSheet).
 */
@Composable
fun HistoryScreen(viewModel: HistoryViewModel) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = MaterialTheme.spacing.medium), verticalAlignment = Alignment.CenterVertically) {
            Text(R.string.title_history.localized, Modifier.weight(1f), style = MaterialTheme.typography.h2Bold)
            TextButton(onClick = { viewModel.moreBottomSheetVisible = true }) { Text(R.string.history_more.localized) }
        }
        LazyColumn {
            // Reading voiceMails.value here subscribes the list to that state, so it recomposes
            // when the view model replaces it. Keys must be unique in the list. A record with no
            // key falls back to its hash code, which is identity-based because CallRecord does not
            // override it.
            items(viewModel.voiceMails.value, key = { it.callRecordDTO.key?.key ?: it.hashCode() }) { record ->
                VoiceMessageRow(record, viewModel.player)
            }
        }
    }
    // Called after the column rather than inside it, with the whole view model.
    HistoryMoreBottomSheet(viewModel)
}

/** Who left the voice message, and its recording's row, which plays it and is marked while it is the one played. */
@Composable
fun VoiceMessageRow(record: CallRecord, player: VoiceMessagePlayer) {
    // Only the first item of the title pair is shown. The pair is built from the contact the call
    // came with and the other party's number.
    Text(
        getTitleAndSubTitle(record.contact, record.number).first,
        Modifier.padding(start = MaterialTheme.spacing.medium, top = MaterialTheme.spacing.small),
        style = MaterialTheme.typography.subtitle1Regular
    )
    // The factory inflates the view once per row. Update runs after that and again when state read
    // inside it changes, so setup and the play icon's flag are reapplied.
    AndroidView(
        factory = { CallhistorydetailListitemRecordedcallBinding.inflate(LayoutInflater.from(it)).root },
        update = {
            CallhistorydetailListitemRecordedcallBinding.bind(it).recordedcallView.apply {
                setup(player, record)
                // The null check stops a match when nothing is playing and the record has no voice
                // message. For example, if playing is null and uniqueId is null, null == null
                // alone would be true.
                findViewById<View>(R.id.audio_player_view_holder_button_play_icon).isActivated =
                    player.playing != null && player.playing == record.callRecordDTO.voiceMessage?.uniqueId
            }
        }
    )
}
