/*
 * Pins how ValtatixListHelper.filterObject and filterCollection match search text against each
 * kind of list item: colleagues by name and number, services by display name, voice messages by
 * sender, chat sessions by their other members or room name, and suggestions not at all. Items are
 * built from bare DTOs through the contact and colleague helpers.
 */
package se.valtatix.android.otg.shared.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.suggestions.SuggestionsItem
import se.valtatix.android.otg.features.service.ServiceItem
import se.valtatix.android.otg.module.share.ChatSessionItem
import se.valtatix.android.otg.module.voicemessage.VoiceMessage
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.ChatUserDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.dto.RoomType
import se.valtatix.api.internal.dto.VoiceMessageDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

class ValtatixListHelperTest {
    /**
     * The mobile number is optional; when given, it is wrapped in a NumberDTO.
     */
    private fun contact(first: String, last: String, mobile: String? = null) = ContactDTO().apply {
        firstName = first; lastName = last; this.mobile = mobile?.let { NumberDTO().apply { number = it } }
    }

    private fun colleague(key: String, contact: ContactDTO) =
        Extension(ExtensionDTO().apply { this.key = ExtensionEntityKey(key); this.contact = contact })

    @Test
    fun everyWordOfTheSearchMustMatchAColleague() {
        val ann = colleague("1", contact("Ann", "Smith", "070-123 45 67"))
        val anders = colleague("2", contact("Anders", "Berg"))
        // Each word must match: "an" fits both Ann and Anders, but "sm" only fits Smith.
        assertEquals(listOf(ann), ValtatixListHelper.filterCollection(listOf(ann, anders), arrayOf("an", "sm")))
        assertEquals(listOf(ann, anders), ValtatixListHelper.filterCollection(listOf(ann, anders), arrayOf("an")))
        // The digits match although the stored number contains a dash and spaces.
        assertTrue(ValtatixListHelper.filterObject("0701234", ann, 0))
        // With the search restricted to the name, the same number no longer matches.
        ann.isRestrictSearchToName = true
        assertFalse(ValtatixListHelper.filterObject("0701234", ann, 0))
    }

    @Test
    fun servicesMatchByTheirNameAndVoiceMessagesByTheirSender() {
        // filter() here always returns true, and the contact's name differs from the display name.
        // That shows which of these filterObject actually consults.
        val queue = object : ServiceItem() {
            override val profileDTO: ProfileDTO? = null
            override var callableDTO: Any? = null
            override val contact = contact("Kund", "Tjänst")
            override val sortValue = 0
            @Composable override fun getAvatarIconAndColor() = 0 to Color.Unspecified
            override var categoryName = ""
            override var titleHolderValue: String? = null
            override fun filter(query: String) = true
            override val itemId = 1L
            override var displayName: String? = "Support"
        }
        // "upp" sits inside "Support", so a service matches on a substring of its display name.
        assertTrue(ValtatixListHelper.filterObject("upp", queue, 0))
        // The contact's name "Kund" is not searched for a service.
        assertFalse(ValtatixListHelper.filterObject("kund", queue, 0))
        // A voice message matches through its sender's last name.
        assertTrue(ValtatixListHelper.filterObject("smi", VoiceMessage(VoiceMessageDTO(), contact("Ann", "Smith")), 0))
        // A suggestions item never matches, not even the single letter "a".
        assertFalse(ValtatixListHelper.filterObject("a", SuggestionsItem(emptyList()), 0))
    }

    @Test
    fun chatSessionsMatchByOtherMembersOrByRoomName() {
        // Extension 1 becomes the signed-in user, whose own membership in a session is not
        // searched.
        ValtatixApplication.loggedInKey = ExtensionEntityKey("1")
        fun member(key: String, contact: ContactDTO) = ChatUserDTO().apply { extensionKey = ExtensionEntityKey(key); this.contact = contact }
        val session = ChatSessionItem(ChatSessionDTO().apply {
            roomType = RoomType.SESSION; members = listOf(member("1", contact("Tess", "Ter")), member("2", contact("Olle", "Ek")))
        })
        val room = ChatSessionItem(ChatSessionDTO().apply { roomType = RoomType.ROOM; name = "Sales" })
        assertTrue(ValtatixListHelper.filterObject("olle", session, 0))
        // "Tess" belongs to the signed-in member, so the session does not match on that name.
        assertFalse(ValtatixListHelper.filterObject("tess", session, 0))
        // A ROOM matches on its room name, here the prefix "sal".
        assertTrue(ValtatixListHelper.filterObject("sal", room, 0))
    }
}
