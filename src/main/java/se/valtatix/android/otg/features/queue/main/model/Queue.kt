package se.valtatix.android.otg.features.queue.main.model

import androidx.compose.runtime.MutableState
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.QueueMemberDTO
import se.valtatix.api.internal.entity.QueueEntityKey

/** The queue as its screen shows it: the user's membership, the member counts and the queue itself. */
data class Queue(
    val key: QueueEntityKey,
    val userIsMember: Boolean = false,
    val userMember: MutableState<QueueMemberDTO?>,
    val nbrMembers: Int = 0,
    val nbrMembersLoggedIn: Int = 0,
    val description: String? = null,
    val displayNumber: String = "",
    val dto: QueueDTO,
    val loaded: Boolean = false
) {
    val entityKey: QueueEntityKey get() = key

    /** True once the queue came from the server. */
    val fetched: Boolean get() = loaded
}
