package se.valtatix.android.otg.module.voicemessage

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.VoiceMessageDTO

/** A voice message's row: the message and the contact who left it, when known. */
class VoiceMessage(val voiceMessageDTO: VoiceMessageDTO, val contact: ContactDTO?) : PresentableItem {

    override val itemId: Long
        get() = (voiceMessageDTO.uniqueId?.hashCode() ?: hashCode()).toLong()

    override var displayName: String? = voiceMessageDTO.number
}
