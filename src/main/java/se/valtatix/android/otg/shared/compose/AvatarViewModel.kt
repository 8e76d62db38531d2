/*
 * Describes what an avatar shows for either a chat session or a contact, and turns it into what a
 * composable needs: an authorized image source for Glide, fallback text with a colour, a corner
 * rounding percent and an availability state. Each method switches on the two subclasses, and the
 * when expressions without an else must cover both.
 */
package se.valtatix.android.otg.shared.compose

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.utils.GlideHelper
import se.valtatix.android.otg.shared.utils.ImageHelperUtils
import se.valtatix.android.otg.theme.colorFromChatSession
import se.valtatix.android.otg.theme.colorFromContact
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO

sealed class AvatarViewModel(
    open var extensionDTO: ExtensionDTO? = null
) : UserProfileStatusViewModel(extensionDTO = extensionDTO) {

    /**
     * Returns whatever GlideHelper builds from the API client's image URL and the context, or null
     * for a user with no contact, so callers must handle a missing image.
     */
    fun glideURL(context: Context): Any? = when (this) {
        // The number of whole days goes in the room image URL, so it changes once per day
        is session -> GlideHelper.getGlideURLWithAuthorization(
            ValtatixApplication.apiClient.getRoomImageUrl(chatSessionDTO, "${System.currentTimeMillis() / DateFormatHelper.DAY_MILLISECONDS}"),
            context
        )
        is user -> contactDTO?.let {
            GlideHelper.getGlideURLWithAuthorization(
                ValtatixApplication.apiClient.getAvatarURL(contactDTO),
                context
            )
        }
    }

    /**
     * Fallback content when no image is shown; for a session the active member count becomes the
     * text, for example 3 becomes "3", coloured from the session.
     */
    @Composable
    fun initials(): Pair<String, Color>? = when (this) {
        is session -> Pair(
            chatSessionDTO.numberOfActiveMembers.toString(),
            MaterialTheme.colorScheme.colorFromChatSession(chatSessionDTO)
        )

        is user -> {
            contactDTO?.let {
                val initials = ImageHelperUtils.getInitials(it)
                // A contact for which getInitials yields null gets no fallback, the same as a
                // missing contact.
                if (initials != null) Pair(initials, MaterialTheme.colorScheme.colorFromContact(it))
                else null
            }
        }

        else -> null
    }

    /**
     * Corner rounding as a percent of the avatar size; 50 percent of a square gives a circle.
     */
    fun roundedCornerPercent(): Int =
        when (this) {
            is session -> 36
            is user -> 50
        }

    /**
     * Sessions get a new state holding null on every call, so writes to it are not kept; users
     * return their inherited shared state.
     */
    fun profileAvailability(): MutableState<ProfileAvailability?> =
        when (this) {
            is session -> mutableStateOf(null)
            is user -> this.profileAvailability
        }

    class session(var chatSessionDTO: ChatSessionDTO) : AvatarViewModel()

    /**
     * extensionDTO is overridden and also passed to the parent, so the status model receives the
     * same value.
     */
    class user(var contactDTO: ContactDTO?, override var extensionDTO: ExtensionDTO?) :
        AvatarViewModel(extensionDTO = extensionDTO)
}
