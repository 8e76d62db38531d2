/*
 * A blank query keeps every row, and any other query keeps the rows with a title word that starts
 * with it.
 */
package se.valtatix.android.otg.features.chat.sessions.model

internal suspend inline fun List<ChatSessionListData>.filterChatSessions(query: String): List<ChatSessionListData> = when(query.isBlank()) {
    true -> this
    else -> filter { it.filter(query) }
}
