/*
 * Refreshes the row that has a changed session's key in place, adds no row for an unknown key,
 * then re-sorts the list pinned first and newest first.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import kotlin.comparisons.nullsLast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

import se.valtatix.api.internal.dto.ChatSessionDTO

internal suspend inline fun CoroutineScope.updateChatSession(
    model: ChatSessionsViewModel,
    dto: ChatSessionDTO
) {
    model.chatSessions.update {
        it.find { sessionData ->
            sessionData.key == dto.key
        }?.update(dto)

        it.sortedPinnedThenNewest()
    }
}

/**
 * Reversing the ascending order puts rows with no latest message last within the pinned and
 * unpinned groups.
 */
internal fun List<ChatSessionListData>.sortedPinnedThenNewest(): List<ChatSessionListData> =
    sortedWith(nullsLast(compareBy<ChatSessionListData> { sessionData -> sessionData.isPinned }.thenBy { sessionData -> sessionData.lastActivity })).reversed()
