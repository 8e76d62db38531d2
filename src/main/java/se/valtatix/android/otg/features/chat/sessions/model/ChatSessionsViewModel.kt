package se.valtatix.android.otg.features.chat.sessions.model

import java.util.Date

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.RoomType

inline fun ChatSessionDTO.type(): ChatSessionType {
    // One-to-one only for a session room with exactly two active members, one not the logged-in
    // user.
    if (roomType == RoomType.SESSION && numberOfActiveMembers == 2) {
        members.firstOrNull { it.extensionKey != ValtatixApplication.getLoggedInKey() }?.let {
            return ChatSessionType.session(
                it,
                ValtatixApplication.getApiClient().cache.getExtension(it.extensionKey)
            )
        }
    }

    // Anything else becomes a group of non-removed members.
    return ChatSessionType.group(members.filter { it.removed == false })
}

val ChatSessionDTO.isMuted: Boolean
    /**
     * Muted without an end date means muted indefinitely; otherwise the end must be in the future.
     */
    inline get() = chatMuted?.run {
        when(mutedUntil) {
            null -> true
            else -> mutedUntil?.after(Date()) ?: false
        }
    } ?: false
