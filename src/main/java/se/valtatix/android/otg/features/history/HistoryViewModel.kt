/*
 * Holds the history tab's state: the voice-message calls as a Compose state, the flags for the
 * more sheet and its delete-all confirmation, and a player sharing the repository and scope. On
 * creation, if a user is logged in, it requests the calls. Both that request and
 * removeAllVoiceMessages pass their results to show, which replaces the list. With no logged-in
 * key nothing loads and the list stays empty.
 */
package se.valtatix.android.otg.features.history

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

/** The history tab: the signed-in user's voice messages (the calls that left them) and its "more" sheet. */
class HistoryViewModel(val logger: Logger) : ViewModel() {
    val repository = HistoryRepository(logger)
    /**
     * Given viewModelScope, so the player's coroutines are cancelled when the view model is
     * cleared.
     */
    val player = VoiceMessagePlayer(repository, viewModelScope)

    /**
     * Only show writes this; the screen sees it read-only through voiceMails.
     */
    private val _voiceMails = mutableStateOf<List<CallRecord>>(emptyList())
    val voiceMails: State<List<CallRecord>> = _voiceMails

    var moreBottomSheetVisible by mutableStateOf(false)
    var showConfirmDeleteAllVoiceMessages by mutableStateOf(false)

    init {
        ValtatixApplication.loggedInKey?.let { key ->
            viewModelScope.launch { repository.request(repository.voiceMessageCalls(key), successHandler = ::show) }
        }
    }

    /** Deletes all the user's voice messages, on the server and in the cache. */
    fun removeAllVoiceMessages(key: ExtensionEntityKey) {
        viewModelScope.launch { repository.request(repository.removeAllVoiceMessages(key), successHandler = ::show) }
    }

    private fun show(calls: List<CallRecordDTO>) {
        // Assigning a new list, rather than changing the old one, is what makes readers of
        // voiceMails recompose.
        _voiceMails.value = calls.map(::CallRecord)
    }
}

/**
 * The cast is unchecked because create ignores modelClass and always builds a HistoryViewModel.
 */
@Suppress("UNCHECKED_CAST")
class HistoryViewModelFactory(private val logger: Logger) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HistoryViewModel(logger) as T
}
