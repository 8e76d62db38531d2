/*
 * Wraps a possibly null conference record as an entry in the service list, and derives its id,
 * label, search match and contact from that record. The display name feeds both filter and the
 * contact. getNumber rebuilds the number from the conference's e164 value on each call and stores
 * it in the private field, replacing anything setNumber put there. The setters for callableDTO and
 * displayName drop whatever is assigned.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.theme.appPBXConference
import se.valtatix.api.internal.dto.ConferenceDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.ProfileDTO

class ConferenceItem(
    val conference: ConferenceDTO?
) : ServiceItem() {

    // The item itself is what gets called; assigning has no effect.
    override var callableDTO: Any?
        get() = this
        set(value) {
        }

    @Composable
    override fun getAvatarIconAndColor(): Pair<Int, Color>
    {
        return Pair(R.drawable.ic_valtatix_my_conference_white_48dp, MaterialTheme.colorScheme.appPBXConference)
    }

    /**
     * Hashes the conference key, and falls back to this item's own hashCode when the conference or
     * its key is null.
     */
    override val itemId: Long
        get() = (conference?.key?.hashCode() ?: hashCode()).toLong()

    override var categoryName: String = PBXViewModel.services_my_services_key

    override var titleHolderValue: String? = ""

    override val profileDTO: ProfileDTO?
        get() = null

    override val sortValue: Int
        get() = PBXViewModel.Companion.SortValue.CONFERENCE.id

    override var displayName: String?
        get() {
            // A name wins over the number, so a nameless conference shows its number's toString,
            // and a missing conference gives null.
            return if (conference == null) null
            else if (conference.name != null) conference.name
            else conference.number.toString()
        }
        set(string) {
        }

    /**
     * A word passes if it contains the query in any case, for example "ync" matches "Weekly Sync",
     * and an empty query matches every non-null name.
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

    private var number: NumberDTO? = null
    fun setNumber(number: NumberDTO?) {
        this.number = number
    }

    /**
     * Returns null without touching the cached field when there is no conference number.
     */
    fun getNumber(): NumberDTO? {
        conference?.number?.let {
            number = TvxNumber(it.e164, null).numberDTO
            return number
        }
        return null
    }

    /**
     * Builds a new contact on each read, which also refreshes the cached number through getNumber.
     */
    override val contact: ContactDTO?
        get() = conference?.let { ContactDTO().also {
            it.fixed = getNumber()
            it.firstName = displayName
        } }
}
