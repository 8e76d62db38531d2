package se.valtatix.android.otg.features.contacts.ui

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.entity.EntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.entity.IdentifiableEntity

/** The typed id of a callable: its entity key, whose class tells what it is (an extension, a queue, a contact, …). */
fun Any?.getTypeId(): EntityKey<*>? = (this as? IdentifiableEntity<*>)?.key as? EntityKey<*>

/** What the callable is, as a number's title names it ("Extension", "Queue", "Refer", "Contact", …); null without a typed id. */
fun Any?.getTrimmedTypeId(): String? = getTypeId()?.javaClass?.simpleName?.removeSuffix("EntityKey")

/**
 * The number of the extension with this typed id: localized, as it is dialled inside the company
 * (the extension's key); else its E.164 form, as the cache holds it. Null for any other typed id.
 */
fun getLocalizedExtensionNumberFromTypeId(typeId: EntityKey<*>?, localized: Boolean): String? {
    if (typeId !is ExtensionEntityKey) return null
    return if (localized) typeId.key
    else ValtatixApplication.apiClient.cache.getExtension(typeId)?.contact?.fixed?.e164
}
