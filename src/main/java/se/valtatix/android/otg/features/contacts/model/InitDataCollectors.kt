package se.valtatix.android.otg.features.contacts.model

import kotlinx.coroutines.flow.FlowCollector

/** Hands on each value as the search filter: its text with the spaces around it trimmed. */
class FilterCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value.toString().trim())
    }
}

/** Hands on each value as it comes. */
class SubscribeCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value)
    }
}

/** Hands on each value as its text. */
class SubscribeStringCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value.toString())
    }
}
