package se.valtatix.android.otg.features.omni.ticketdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.features.omni.OmniRepository
import se.valtatix.android.otg.features.omni.main.status
import se.valtatix.android.otg.features.omni.ticket.OmniTicketStatus
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.OmniTicketDTO
import se.valtatix.api.internal.entity.OmniTicketEntityKey

/** A ticket's details: the ticket as the cache has it, its status, and assigning it to a colleague. */
class OmniTicketDetailsViewModel(val logger: Logger, private val ticketKey: OmniTicketEntityKey) : ViewModel() {
    private val repository = OmniRepository(logger)

    /** What the ticket's members sheet shows. */
    enum class MembersSheetState {
        NotDisplayed, DisplayMembersList, DisplayAddMembersList
    }

    val ticket: MutableState<OmniTicketDTO?> = mutableStateOf(repository.localDataSource.getTicket(ticketKey.key))
    val status: OmniTicketStatus? get() = ticket.value?.status()

    /** Whether the colleague picker to assign the ticket shows. */
    val displayAssignSheet: MutableState<Boolean> = mutableStateOf(false)

    fun assign(colleague: ExtensionDTO) {
        viewModelScope.launch {
            repository.request(repository.assign(ticketKey, colleague.key), successHandler = { ticket.value = it })
        }
    }
}
