/*
 * Presents a FavoriteDTO as a ServiceItem in the favorites category, styled like a queue with the
 * people icon and the queue colour. When the favorite holds a queue, its contact and name come
 * from that queue. Otherwise the contact falls back to the favorite's own and the name is null.
 * The name is computed once at construction and backs displayName and filter. No profile is ever
 * attached.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.service.model.PBXViewModel
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.android.otg.theme.appPBXQueue
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.FavoriteDTO
import se.valtatix.api.internal.dto.ProfileDTO

class ServiceFavorite(val favoriteDTO: FavoriteDTO) : ServiceItem() {

    override val profileDTO: ProfileDTO? = null

    override var titleHolderValue: String? = ""

    override var categoryName: String = PBXViewModel.services_favorites_key

    override var displayName: String?
        get() = serviceFavoriteName
        set(value) {}

    override val contact: ContactDTO?
        get() = favoriteDTO.queue?.contact ?: favoriteDTO.contact

    override val itemId: Long
        get() = (favoriteDTO.key?.hashCode() ?: hashCode()).toLong()

    override var callableDTO: Any?
        get() = contact
        set(value) {}

    override val sortValue: Int
        get() = PBXViewModel.Companion.SortValue.FAVORITES.id

    // Matches when any space-separated word of the name starts with or contains the query
    override fun filter(query: String): Boolean {
        return serviceFavoriteName?.split(" ")?.filter { it.startsWith(query, true) || it.contains(query, true) }.isNotNullOrEmpty()
    }

    private val serviceFavoriteName: String? = buildFavoriteName()

    private fun buildFavoriteName(): String? {
        // Order of preference: the queue description, then the queue number formatted through
        // displayNumber, then ContactHelper's queue title. A favorite without a queue gets a null
        // name, so displayName is null too.
        return if (favoriteDTO.queue != null) {
            when {
                favoriteDTO.queue.description != null -> {
                    favoriteDTO.queue.description
                }
                favoriteDTO.queue.number != null -> {
                    favoriteDTO.queue.number.displayNumber
                }
                else -> {
                    ContactHelper.getQueueTitle(favoriteDTO.queue)
                }
            }
        } else {
            null
        }
    }

    @Composable
    override fun getAvatarIconAndColor(): Pair<Int, Color> {
        val iconId = R.drawable.ic_people_black_24dp
        val color = MaterialTheme.colorScheme.appPBXQueue
        return Pair(iconId, color)
    }
}
