/*
 * Common contract for service list entries: each subclass supplies its DTO-derived contact,
 * profile, callable object, category, sort rank, icon with colour, and a text filter.
 */
package se.valtatix.android.otg.features.service

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ProfileDTO

abstract class ServiceItem : PresentableItem {

    abstract val profileDTO: ProfileDTO?
    abstract var callableDTO: Any?
    abstract val contact: ContactDTO?
    abstract val sortValue: Int
    /**
     * Composable, so it may only be called during composition.
     */
    @Composable
    abstract fun getAvatarIconAndColor(): Pair<Int, Color>
    abstract var categoryName: String
    abstract var titleHolderValue: String?
    abstract fun filter(query: String): Boolean
}
