package se.valtatix.android.otg.features.contacts

import android.content.Context
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

/** A colleague's row: the extension, shown by its title and searched by name (and number unless restricted). */
class Extension(val extensionDTO: ExtensionDTO?) : ColleagueItem {

    var isRestrictSearchToName: Boolean = false

    val key: ExtensionEntityKey?
        get() = extensionDTO?.key

    override val contact: ContactDTO?
        get() = extensionDTO?.contact

    override val number: NumberDTO?
        get() = extensionDTO?.mobileExtension

    override val itemId: Long
        get() = (key?.hashCode() ?: hashCode()).toLong()

    override var displayName: String? = extensionDTO?.let { ContactHelper.getExtensionTitle(it) }

    /** The colleague's department, which groups the colleague in the list. */
    val department: String?
        get() = contact?.department

    /** The colleague's status, as "Lunch": the active profile's description. */
    fun getStatusText(context: Context): String? = extensionDTO?.activeProfile?.description
}
