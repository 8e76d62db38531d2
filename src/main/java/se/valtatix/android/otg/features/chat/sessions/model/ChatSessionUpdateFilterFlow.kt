/*
 * Wraps the search text flow so that each value passes through a ChatSessionUpdateFilterCollector,
 * and the view model filters and partitions sessions by its output.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters chat session update events.
 * */
internal class ChatSessionUpdateFilterFlow(
    private val upstream: Flow<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ChatSessionUpdateFilterCollector(collector))
    }
}
