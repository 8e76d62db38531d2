package se.valtatix.android.otg.shared.utils

import kotlinx.coroutines.flow.FlowCollector

/** The filter step of the bus's event flow (ValtatixEventBusFilterFlow): passes on the events that are not null. */
class FilterFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) downstream.emit(value)
    }
}

/** The map step of the bus's event flow (ValtatixEventBusMapFlow): passes each event on as the event itself. */
class MapFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
