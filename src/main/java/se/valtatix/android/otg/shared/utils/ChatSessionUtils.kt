package se.valtatix.android.otg.shared.utils

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.entity.ChatSessionEntityKey
import se.valtatix.api.internal.entity.ChatUserEntityKey

/** What a chat user is in a chat session, as the cached session tells. */
object ChatSessionUtils {
    /** True when the user is a member of the session (and has not been removed from it). */
    fun isMember(sessionKey: ChatSessionEntityKey?, chatUserKey: ChatUserEntityKey?): Boolean =
        sessionKey != null && ValtatixApplication.apiClient.cache.getChatSession(sessionKey)?.members.orEmpty()
            .any { it != null && it.key == chatUserKey && it.removed != true }

    /** True when the user administers the session (a room's admins can rename it and change its image). */
    fun isAdmin(sessionKey: ChatSessionEntityKey?, chatUserKey: ChatUserEntityKey?): Boolean =
        sessionKey != null && chatUserKey != null &&
            ValtatixApplication.apiClient.cache.getChatSession(sessionKey)?.admins.orEmpty().contains(chatUserKey)
}
