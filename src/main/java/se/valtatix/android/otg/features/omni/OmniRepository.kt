package se.valtatix.android.otg.features.omni

import kotlinx.coroutines.flow.Flow
import org.slf4j.Logger
import se.valtatix.android.otg.features.omni.main.OmniMainFilter
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.api.internal.dto.OmniTicketDTO
import se.valtatix.api.internal.dto.OmniTicketEventDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.entity.OmniTicketEntityKey

/** The omni tickets: pages of a filter's tickets, a ticket's events, and assigning a ticket. */
class OmniRepository(override val logger: Logger) : BaseRepository() {

    /** The page (from 0) as the server sends it; the cache then holds it with the earlier pages. */
    fun tickets(filter: OmniMainFilter, page: Int): Flow<List<OmniTicketDTO>> = tvxFlow {
        remoteDataSource.fetchTickets(filter, page)
    }

    fun events(key: OmniTicketEntityKey): Flow<List<OmniTicketEventDTO<*>>> = tvxFlow(forceLoadFromLocal = {
        localDataSource.getTicketEvents(key)
    }) {
        remoteDataSource.fetchTicketEvents(key)
    }

    fun assign(key: OmniTicketEntityKey, assignee: ExtensionEntityKey): Flow<OmniTicketDTO> = tvxFlow {
        remoteDataSource.assignTicket(key, assignee)
    }
}
