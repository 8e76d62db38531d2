package se.valtatix.android.otg.features.chat.sessions.model

import kotlinx.coroutines.flow.FlowCollector
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.RoomType
import se.valtatix.api.internal.entity.ChatSessionEntityKey

/** The step of ChatSessionUpdateEventFlow: passes on the bus events that tell of a chat session (its DTO or its key). */
internal class ChatSessionUpdateEventCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is ChatSessionDTO || value is ChatSessionEntityKey) downstream.emit(value)
    }
}

/** The step of ChatSessionUpdateAnyFlow: passes each such event on as its session's key. */
internal class ChatSessionUpdateAnyCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val key = when (value) {
            is ChatSessionDTO -> value.key?.key
            is ChatSessionEntityKey -> value.key
            else -> null
        }
        key?.let { downstream.emit(it) }
    }
}

/** The step of ChatSessionUpdateIdFlow: passes on the keys of the user's sessions, those the cache holds. */
class ChatSessionUpdateIdCollector(private val downstream: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (ValtatixApplication.apiClient.cache.getChatSession(ChatSessionEntityKey(value)) != null) downstream.emit(value)
    }
}

/** The step of ChatSessionUpdateFilterFlow over the search text: passes it on without surrounding spaces. */
internal class ChatSessionUpdateFilterCollector(private val downstream: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        downstream.emit(value.trim())
    }
}

/** The step of ChatSessionDtoFlow: passes on the sessions the list shows, all but the agents' chats with externals. */
internal class ChatSessionDtoCollector(private val downstream: FlowCollector<ChatSessionDTO>) : FlowCollector<ChatSessionDTO> {
    override suspend fun emit(value: ChatSessionDTO) {
        if (value.roomType != RoomType.EXTERNAL) downstream.emit(value)
    }
}
