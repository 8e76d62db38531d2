package se.valtatix.android.otg.features.chat.sessions.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.Date
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ChatSessionEntityKey

inline fun ContactDTO.filter(query: String): Boolean {
    // The logged-in user's own contact never matches, whatever the query.
    if (key == ValtatixApplication.loggedInExtension?.contact?.key)
        return false

    // Each space-separated name word is prefix-matched ignoring case, so "ann" matches "Mary
    // Anne".
    val firstNameParts: List<String> = firstName.split(" ")
    if (firstNameParts.filter { s ->
            s.startsWith(query, true)
        }.isNotNullOrEmpty())
        return true

    val lastNameParts: List<String> = lastName.split(" ")
    if (lastNameParts.filter { s ->
        s.startsWith(query, true)
    }.isNotNullOrEmpty())
        return true

    return false
}

/** A row of the chat sessions list: what it shows of its session, kept up to date by update. */
class ChatSessionListData(dto: ChatSessionDTO) {
    val key: ChatSessionEntityKey = dto.key
    var session: ChatSessionDTO by mutableStateOf(dto)
        private set
    var title: String by mutableStateOf("")
        private set
    var isPinned: Boolean = false
        private set
    var lastActivity: Date? = null
        private set
    var isMuted: Boolean by mutableStateOf(false)
        private set
    var isArchived: Boolean = false
        private set

    init {
        update(dto)
    }

    fun update(dto: ChatSessionDTO) {
        session = dto
        title = when (val type = dto.type()) {
            is ChatSessionType.session -> type.oppositeChatMember.contact.firstAndOrLastName()
            is ChatSessionType.group -> dto.name ?: type.members.joinToString(", ") { it.contact?.firstName.orEmpty() }
        }
        isPinned = dto.pinned == true
        lastActivity = dto.latestMessage?.sent
        isMuted = dto.isMuted
        isArchived = dto.chatArchived != null
    }

    /** Each word of the title is prefix-matched ignoring case, as colleagues' names are. */
    fun filter(query: String): Boolean = title.hasWordStartingWith(query)
}

/** True when a word of this text starts with the query (its surrounding spaces trimmed), ignoring case. */
fun String.hasWordStartingWith(query: String): Boolean {
    val prefix = query.trim()
    return split(" ").any { it.startsWith(prefix, true) }
}

/** A colleague the user can start a chat with, listed under "Start new chat" while searching. */
class ChatSessionListColleagueData(val extension: ExtensionDTO, val contact: ContactDTO) {
    val title: String get() = contact.firstAndOrLastName()
}
