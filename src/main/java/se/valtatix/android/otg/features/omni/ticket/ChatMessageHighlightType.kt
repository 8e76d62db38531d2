/*
 * Each subclass tags a highlighted span of chat message text with its kind and carries what a
 * click handler needs, either a DTO or the matched string.
 */
package se.valtatix.android.otg.features.omni.ticket

import se.valtatix.api.internal.dto.ChatUserMentionDTO
import se.valtatix.api.internal.dto.ExtensionDTO

sealed class ChatMessageHighlightType {
    class mention(var mentionDTO: ChatUserMentionDTO) : ChatMessageHighlightType()
    class extension(var extensionDTO: ExtensionDTO) : ChatMessageHighlightType()
    class email(var email: String) : ChatMessageHighlightType()
    class phone(var phoneNumber: String) : ChatMessageHighlightType()
    class webURL(var webUrl: String) : ChatMessageHighlightType()
}
