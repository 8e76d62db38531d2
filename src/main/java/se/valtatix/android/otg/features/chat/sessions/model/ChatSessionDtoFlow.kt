/*
 * Wraps a session flow so that each value passes through a ChatSessionDtoCollector before it
 * reaches the downstream collector.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import se.valtatix.api.internal.dto.ChatSessionDTO

/**
 * Chat sessions dto handler.
 * */
internal class ChatSessionDtoFlow(
    private val upstream: Flow<ChatSessionDTO>
) : Flow<ChatSessionDTO> {
    override suspend fun collect(collector: FlowCollector<ChatSessionDTO>) {
        // Each collect subscribes to the upstream anew.
        upstream.collect(ChatSessionDtoCollector(collector))
    }
}
