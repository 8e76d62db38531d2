/*
 * Routes each session key string through a ChatSessionUpdateIdCollector, and the view model then
 * looks up each emitted key in local storage.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes chat session update values through [ChatSessionUpdateIdCollector].
 * */
class ChatSessionUpdateIdFlow(
    private val upstream: Flow<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ChatSessionUpdateIdCollector(collector))
    }
}
