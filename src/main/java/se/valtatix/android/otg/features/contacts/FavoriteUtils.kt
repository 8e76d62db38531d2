/*
 * Turns the favorites returned by the API into a sorted list of presentable items. Only
 * contact-type and extension-type favorites become ContactFavorite entries; other types are
 * dropped.
 */
package se.valtatix.android.otg.features.contacts

import java.util.Collections
import java.util.LinkedList
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.data.Comparators
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.FavoriteDTO

/**
 * Initialized when this file's class first loads, including on the first call to either function
 * below, so appContext must already be set or !! throws.
 */
val favtitle: String = ValtatixApplication.appContext!!.getString(R.string.favorites_title)
fun createPresentableFavorites(favoriteDTOS: List<FavoriteDTO>?): MutableList<PresentableItem> {
    val favorites: MutableList<PresentableItem> = LinkedList()
    // Null or empty input skips the loop and returns an empty list.
    if (favoriteDTOS != null && favoriteDTOS.isNotEmpty()) {
        for (favoriteDTO in favoriteDTOS) {
            val contactFavorite = getContactFromFavorite(favoriteDTO)
            contactFavorite?.let {
                favorites.add(contactFavorite)
            }
        }
    }
    Collections.sort(favorites, Comparators.SortMode.FAVORITES.getComparator())
    // Copies the sorted LinkedList into a new mutable list.
    return favorites.toMutableList()
}

fun getContactFromFavorite(favoriteDTO: FavoriteDTO): ContactFavorite? {
    var contact: ContactDTO? = null
    when(favoriteDTO.type) {
        FavoriteDTO.FavoriteDTOType.contact -> {
            contact = favoriteDTO.contact
        }
        FavoriteDTO.FavoriteDTOType.extension -> {
            // An extension without a contact leaves contact null, and a ContactFavorite is still
            // created for it.
            contact = favoriteDTO.extension?.contact
        }
        else -> return null
    }
    return ContactFavorite(favoriteDTO, contact)
}
