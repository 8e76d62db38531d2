/*
 * Shows one shared voicemail box and its messages. The composable gets a SharedVoicemailViewModel
 * for the box's key. That model reads the box from the local cache at once and, in its init, asks
 * the server for the box's voice messages. Each message is wrapped in a CallRecord so the history
 * feature's VoiceMessageRow and the shared VoiceMessagePlayer can show and play it. The message
 * list is Compose state, so the LazyColumn redraws when the request succeeds.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.features.history.CallRecord
import se.valtatix.android.otg.features.history.HistoryRepository
import se.valtatix.android.otg.features.history.VoiceMessagePlayer
import se.valtatix.android.otg.features.history.VoiceMessageRow
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.entity.VoicemailEntityKey

/** A shared voicemail box: its name in the top bar, its number, and its voice messages, each played on a tap. */
@Composable
fun SharedVoicemailScreen(key: String, appBarViewModel: TvxTopAppBarViewModel) {
    // The initializer only runs when no model exists yet in the current ViewModelStoreOwner; after
    // that the existing instance is returned with the key it was built with.
    val viewModel = viewModel { SharedVoicemailViewModel(key, log(SharedVoicemailViewModel::class.java)) }
    // Written on every recomposition, from the cached box, so the title is never refreshed from
    // the server.
    appBarViewModel.title.value = viewModel.voicemail.displayName
    Column(Modifier.padding(MaterialTheme.spacing.standardScreenPadding)) {
        // The text is empty when the box is missing from the cache or has no number.
        Text(viewModel.voicemail.voicemailDTO?.number.displayNumber.orEmpty(), style = MaterialTheme.typography.subtitle1Regular)
        LazyColumn {
            // Rows are keyed by the message's unique id, so each row keeps its own state when the
            // list is replaced after loading.
            items(viewModel.voiceMessages.value, key = { it.callRecordDTO.voiceMessage.uniqueId }) { VoiceMessageRow(it, viewModel.player) }
        }
    }
}

/** The box as the cache holds it, and its voice messages: cached first, then from the server. */
class SharedVoicemailViewModel(key: String, logger: Logger) : ViewModel() {
    private val repository = HistoryRepository(logger)
    private val voicemailKey = VoicemailEntityKey(key)
    /**
     * The player gets the view model's scope, so coroutines it launches there are cancelled when
     * the view model is cleared.
     */
    val player = VoiceMessagePlayer(repository, viewModelScope)
    /**
     * The box is read synchronously from the cache when the model is built; later changes on the
     * server do not update it.
     */
    val voicemail = ShareVMItem(repository.localDataSource.getVoicemail(voicemailKey))
    /**
     * Starts empty and is only replaced in the success handler below.
     */
    val voiceMessages = mutableStateOf<List<CallRecord>>(emptyList())

    init {
        viewModelScope.launch {
            // Each message becomes a CallRecordDTO carrying only the voice message and a NumberDTO
            // with the message's number; the other fields keep their defaults.
            repository.request(repository.sharedVoiceMessages(voicemailKey), successHandler = { messages ->
                voiceMessages.value = messages.map { message ->
                    CallRecord(CallRecordDTO().apply { voiceMessage = message; number = NumberDTO().apply { number = message.number } })
                }
            })
        }
    }
}
