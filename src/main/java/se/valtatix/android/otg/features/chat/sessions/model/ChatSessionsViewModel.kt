package se.valtatix.android.otg.features.chat.sessions.model

import java.util.Date

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.ValtatixEventBus
import se.valtatix.android.otg.shared.viewmodels.SearchableViewModel
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.ChatUserDTO
import se.valtatix.api.internal.dto.RoomType
import se.valtatix.api.internal.entity.ChatSessionEntityKey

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

/**
 * The chat tab: the user's sessions, pinned first then newest, split into the active and the
 * archived ones, and while searching the colleagues a new chat can be started with.
 */
class ChatSessionsViewModel(
    override val logger: Logger,
    savedStateHandle: SavedStateHandle
) : SearchableViewModel<ChatSessionsRepository>(logger, ChatSessionsRepository(logger), savedStateHandle) {
    val chatSessions: MutableStateFlow<List<ChatSessionListData>> = MutableStateFlow(emptyList())
    internal val _colleagues: MutableStateFlow<List<ChatSessionListColleagueData>> = MutableStateFlow(emptyList())
    private val extensionsRepository = ExtensionsRepository(logger)

    /** False until the sessions have been read once. */
    var hasFetched by mutableStateOf(false)
        private set

    /** The colleague a chat is being started with, while it is. */
    var startingChatWith: ChatSessionListColleagueData? by mutableStateOf(null)
        private set

    private val query: Flow<String> = ChatSessionUpdateFilterFlow(searchText)

    /** The sessions the search matches: the active ones, then the archived ones. */
    private val matches: StateFlow<Pair<List<ChatSessionListData>, List<ChatSessionListData>>> = combine(chatSessions, query) { list, query ->
        list.filterChatSessions(query).partition { !it.isArchived }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, Pair(emptyList(), emptyList()))

    /** The sessions the search matches, archived ones apart. */
    val sessions: StateFlow<List<ChatSessionListData>> = matches.map { it.first }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val archivedSessions: StateFlow<List<ChatSessionListData>> = matches.map { it.second }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Only while searching: the colleagues whose names match. */
    val colleagues: StateFlow<List<ChatSessionListColleagueData>> = combine(_colleagues, query) { list, query ->
        if (query.isEmpty()) emptyList() else list.filter { it.contact.filter(query) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch {
            repository.request(repository.chatSessions(), successHandler = ::handleChatSessions)
        }
        viewModelScope.launch {
            val handler = ExtensionsResultHandler(this@ChatSessionsViewModel, extensionsRepository)
            extensionsRepository.request(extensionsRepository.getExtensions(), successHandler = { it?.let(handler) })
        }
        viewModelScope.launch {
            sessionUpdates().collect { updateChatSession(this@ChatSessionsViewModel, it) }
        }
    }

    /** The rows follow the sessions read: a known session's row is updated, not replaced. */
    private fun handleChatSessions(result: List<ChatSessionDTO>) {
        val rows = chatSessions.value.associateBy { it.key }
        chatSessions.value = result.filter { it.roomType != RoomType.EXTERNAL && it.key != null }
            .map { dto -> rows[dto.key]?.also { it.update(dto) } ?: ChatSessionListData(dto) }
            .sortedPinnedThenNewest()
        hasFetched = true
    }

    /** The sessions that changed elsewhere in the app, as they post them (or their keys) to the event bus. */
    private fun sessionUpdates(): Flow<ChatSessionDTO> = ChatSessionDtoFlow(
        ChatSessionUpdateIdFlow(ChatSessionUpdateAnyFlow(ChatSessionUpdateEventFlow(ValtatixEventBus.events)).map { it as String })
            .mapNotNull { repository.localDataSource.getChatSession(ChatSessionEntityKey(it)) }
    )

    /** Opens the one-to-one session with the colleague, created first when there is none. */
    fun startChat(colleague: ChatSessionListColleagueData, open: (ChatSessionDTO) -> Unit) {
        chatSessions.value.map { it.session }.firstOrNull {
            (it.type() as? ChatSessionType.session)?.oppositeChatMember?.extensionKey == colleague.extension.key
        }?.let { return open(it) }
        val session = ChatSessionDTO().apply {
            roomType = RoomType.SESSION
            members = listOf(ChatUserDTO().apply {
                key = colleague.extension.chatUserKey
                extensionKey = colleague.extension.key
                contact = colleague.contact
            })
        }
        startingChatWith = colleague
        viewModelScope.launch {
            repository.request(repository.newSession(session), successHandler = open)
            startingChatWith = null
        }
    }
}
