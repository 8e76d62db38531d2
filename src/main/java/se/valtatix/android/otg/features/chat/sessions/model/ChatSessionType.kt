package se.valtatix.android.otg.features.chat.sessions.model

import se.valtatix.api.internal.dto.ChatUserDTO
import se.valtatix.api.internal.dto.ExtensionDTO

/**
 * Used to define a [ChatSessionDTO] type.
 * */
sealed class ChatSessionType {
    /**
     * Holds 1:1 [roomType] data.
     * */
    class session(
        var oppositeChatMember: ChatUserDTO,
        var extension: ExtensionDTO?) : ChatSessionType()

    /**
     * Holds group [roomType] chat users data.
     * */
    class group(
        var members: List<ChatUserDTO>) : ChatSessionType()
}
