package se.valtatix.android.otg.module.share

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.api.internal.dto.ChatSessionDTO

/** A chat session's row, shown by the session's name. */
class ChatSessionItem(val chatSession: ChatSessionDTO) : PresentableItem {

    override val itemId: Long
        get() = (chatSession.key?.hashCode() ?: hashCode()).toLong()

    override var displayName: String? = chatSession.name
}
