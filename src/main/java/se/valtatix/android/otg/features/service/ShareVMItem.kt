/*
 * Turns a possibly null VoicemailDTO into a ServiceItem for the shared voicemails category, with
 * the voicemail icon and colour. The name is resolved once at construction, from the description
 * or else from the voicemail's contact through ContactHelper, and it drives both displayName and
 * filter. Contact and id are read from the DTO on each access, and no profile is attached.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.theme.appPBXVoicemail
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.dto.VoicemailDTO

class ShareVMItem(val voicemailDTO: VoicemailDTO?) : ServiceItem() {

    override val profileDTO: ProfileDTO? = null

    override var titleHolderValue: String? = ""

    override var categoryName: String = PBXViewModel.services_sharedvms_key

    override var displayName: String?
        get() = vmName
        set(value) {}

    override val contact: ContactDTO?
        get() = voicemailDTO?.contact

    /**
     * Hash of the voicemail key as Long, or this object's own hashCode() when the DTO or key is
     * missing.
     */
    override val itemId: Long
        get() = (voicemailDTO?.key?.hashCode() ?: hashCode()).toLong()

    override var callableDTO: Any?
        get() = contact
        set(value) {}

    override val sortValue: Int
        get() = PBXViewModel.Companion.SortValue.SHAREDVM.id

    // Matches when any space-separated word of the name starts with or contains the query
    override fun filter(query: String): Boolean {
        // Any word containing the query, ignoring case, matches: "Sales voicemail" with "MAIL"
        // matches via "voicemail". An empty query matches any non-null name.
        return vmName?.split(" ")?.filter { it.startsWith(query, true) || it.contains(query, true) }.isNotNullOrEmpty()
    }

    private val vmName: String? = buildVoicemailName()

    private fun buildVoicemailName(): String? {
        return when {
            voicemailDTO == null -> {
                null
            }
            voicemailDTO.description != null -> {
                voicemailDTO.description
            }
            else -> {
                ContactHelper.getContactTitleFromContact(voicemailDTO.contact, false)
            }
        }
    }

    @Composable
    override fun getAvatarIconAndColor(): Pair<Int, Color> {
        val iconId = R.drawable.ic_voicemail_black_24dp
        val color = MaterialTheme.colorScheme.appPBXVoicemail
        return Pair(iconId, color)
    }
}
