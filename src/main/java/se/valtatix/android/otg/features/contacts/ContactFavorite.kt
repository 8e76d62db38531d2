package se.valtatix.android.otg.features.contacts

import android.content.Context
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.FavoriteDTO
import se.valtatix.api.internal.dto.NumberDTO

/** A favourite of the user's, a colleague or a contact, shown by its contact. */
class ContactFavorite(val favorite: FavoriteDTO, override val contact: ContactDTO?) : ColleagueItem {

    val type: FavoriteDTO.FavoriteDTOType?
        get() = favorite.type

    override val number: NumberDTO?
        get() = favorite.extension?.mobileExtension ?: contact?.mobile

    override val itemId: Long
        get() = (favorite.key?.hashCode() ?: hashCode()).toLong()

    override var displayName: String? = ContactHelper.getContactTitleFromContact(contact, true)

    /** A colleague's extension as the cache has it now (with its numbers), else as the favourite carries it. */
    val extension: ExtensionDTO?
        get() = favorite.extension?.let { ValtatixApplication.apiClient.cache.getExtension(it.key) ?: it }

    /** A colleague's status as the cache has it now, else where the contact comes from. */
    fun getStatusText(context: Context): String? =
        if (type == FavoriteDTO.FavoriteDTOType.extension) extension?.activeProfile?.description
        else ContactHelper.getSourceFromContact(context, contact, true)
}
