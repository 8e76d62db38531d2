/*
 * Wraps a non-null ReferDTO as a ServiceItem in the refers category, shown with the IVR icon. Its
 * name is fixed at construction from the description or, failing that, from ContactHelper, and it
 * serves as displayName and as the text that filter searches. Unlike the other service items,
 * callableDTO hands out the whole ReferDTO rather than its contact.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.theme.appPBXRefer
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ProfileDTO
import se.valtatix.api.internal.dto.ReferDTO

class ReferItem(val referDTO: ReferDTO) : ServiceItem() {

    override var titleHolderValue: String? = ""

    override var categoryName: String = PBXViewModel.services_refers_key

    override var displayName: String?
        get() = referName
        set(value) {}

    override val contact: ContactDTO?
        get() = referDTO.contact

    override val itemId: Long
        get() = (referDTO.key?.hashCode() ?: hashCode()).toLong()

    override val profileDTO: ProfileDTO?
        get() = referDTO.activeProfile

    /**
     * Callers get the ReferDTO itself, not referDTO.contact; assigned values are dropped.
     */
    override var callableDTO: Any?
        get() = referDTO
        set(value) {}

    override val sortValue: Int
        get() = PBXViewModel.Companion.SortValue.REFER.id

    // Matches when any space-separated word of the name starts with or contains the query
    override fun filter(query: String): Boolean {
        // A word matches if it contains the query in any case. For example, name "Main menu" with
        // query "ENU" matches via "menu". An empty query matches any non-null name.
        return referName?.split(" ")?.filter { it.startsWith(query, true) || it.contains(query, true) }.isNotNullOrEmpty()
    }

    private val referName: String? = buildReferName()

    @Composable
    override fun getAvatarIconAndColor(): Pair<Int, Color> {
        val iconId = R.drawable.ic_valtatix_ivr_24dp
        val color = MaterialTheme.colorScheme.appPBXRefer
        return Pair(iconId, color)
    }

    private fun buildReferName(): String? {
        return when {
            referDTO.description != null -> {
                referDTO.description
            }
            else -> {
                ContactHelper.getReferTitle(referDTO)
            }
        }
    }
}
