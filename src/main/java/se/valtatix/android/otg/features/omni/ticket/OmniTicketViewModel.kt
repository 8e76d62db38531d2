package se.valtatix.android.otg.features.omni.ticket

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.features.omni.OmniRepository
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.api.internal.entity.OmniTicketEntityKey

/** A ticket's timeline: its events, oldest first, grouped by the day they happened. */
class OmniTicketViewModel(val logger: Logger, ticketKey: OmniTicketEntityKey) : ViewModel() {
    private val repository = OmniRepository(logger)

    /** A day of the timeline; its title is the date as the header shows it. */
    data class Group(val title: String)

    val events: MutableState<Map<Group, List<OmniTicketEvent>>> = mutableStateOf(emptyMap())

    init {
        viewModelScope.launch {
            // The events are mapped again each time the colleagues come, so their names show whichever answers first.
            val colleagues = ExtensionsRepository(logger).getExtensions()
            repository.request(repository.events(ticketKey).combine(colleagues) { list, _ -> list }, successHandler = { list ->
                events.value = list.mapNotNull { it.toEvent() }.sortedBy { it.created }
                    .groupBy { Group(DateFormatHelper.formatDateToDayNameNumberShortMonthName(it.created)) }
            })
        }
    }
}
