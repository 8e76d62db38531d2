/*
 * Wraps the raw event bus stream, the first step of the session update chain, and routes each
 * event through a ChatSessionUpdateEventCollector.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sessions events handler.
 * */
internal class ChatSessionUpdateEventFlow(
    private val upstream: Flow<@JvmSuppressWildcards Any?>
) : Flow<@JvmSuppressWildcards Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ChatSessionUpdateEventCollector(collector))
    }
}
