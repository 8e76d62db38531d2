/*
 * Represents one fixed omni-tickets entry in the service list. It has a constant id and a
 * localized title, but no callable object, profile, contact or number. Its title is worked out
 * again on every read, and filter matches the query against the words of that title. Every setter
 * ignores the values assigned to it.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.theme.appPBXQueue
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.ProfileDTO

class OmniItem : ServiceItem() {

    @Composable
    override fun getAvatarIconAndColor(): Pair<Int, Color> {
        return Pair(R.drawable.round_headset_mic_24, MaterialTheme.colorScheme.appPBXQueue)
    }

    // Fixed id for the omni entry.
    override val itemId: Long
        get() = 123456789

    override var categoryName: String = PBXViewModel.services_omni_key

    override var titleHolderValue: String? = ""

    /**
     * The entry has nothing to call, and assignments are dropped.
     */
    override var callableDTO: Any?
        get() = null
        set(value) {
        }

    override val profileDTO: ProfileDTO?
        get() = null

    override val sortValue: Int
        get() = PBXViewModel.Companion.SortValue.OMNI.id

    /**
     * Resolved through localized on each read, so the text follows whatever that extension returns
     * at the time of the read.
     */
    override var displayName: String?
        get() = R.string.title_omni_tickets.localized
        set(string) {
        }

    /**
     * Matches when any word of the title contains the query, ignoring case, so an empty query
     * always matches.
     */
    override fun filter(query: String): Boolean {
        val parts = displayName?.split(" ")?.filter { part: String ->
            part.startsWith(
                query,
                ignoreCase = true
            ) || part.contains(query, ignoreCase = true)
        }
        return parts.isNotNullOrEmpty()
    }
    override val contact: ContactDTO? = null
    /**
     * Always null, since this entry carries no number.
     */
    fun getNumber(): NumberDTO? {
        return null
    }
}
