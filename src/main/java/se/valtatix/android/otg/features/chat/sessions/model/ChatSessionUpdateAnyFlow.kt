/*
 * Wraps the untyped event flow so that each event passes through a ChatSessionUpdateAnyCollector
 * before the downstream collector.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Chat sessions update events handler.
 * */
internal class ChatSessionUpdateAnyFlow(
    private val upstream: Flow<@JvmSuppressWildcards Any?>
) : Flow<@JvmSuppressWildcards Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Every collect starts a new upstream collection.
        upstream.collect(ChatSessionUpdateAnyCollector(collector))
    }
}
