package se.valtatix.android.otg.features.chat.sessions.model

import kotlinx.coroutines.flow.Flow
import org.slf4j.Logger
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.api.internal.dto.ChatSessionDTO

/** The user's chat sessions: the cached ones first, then the server's every 5 s while collected. */
class ChatSessionsRepository(override val logger: Logger) : BaseRepository() {

    fun chatSessions(): Flow<List<ChatSessionDTO>> = tvxFlow(periodicTimerMs = 5000, forceLoadFromLocal = {
        localDataSource.chatSessions
    }) {
        remoteDataSource.fetchChatSessions()
    }

    /** A one-to-one session with the colleague, created on the server. */
    fun newSession(session: ChatSessionDTO): Flow<ChatSessionDTO> = tvxFlow {
        remoteDataSource.newChatSession(session).blockingGet()
    }
}
