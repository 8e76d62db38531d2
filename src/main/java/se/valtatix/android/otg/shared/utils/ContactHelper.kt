package se.valtatix.android.otg.shared.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.util.Locale
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.listeners.CallInterface
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.FavoriteDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.ReferDTO
import se.valtatix.api.internal.entity.EntityKey

/** Titles, numbers and search matching of contacts and the entities that carry one. */
object ContactHelper {

    /** The contact's name, else its company; with useNumberAsFallback, else its first number. Empty when none. */
    fun getContactTitleFromContact(contact: ContactDTO?, useNumberAsFallback: Boolean): String {
        val name = contact.firstAndOrLastName().ifEmpty { contact?.companyName?.trim().orEmpty() }
        return if (name.isEmpty() && useNumberAsFallback) numbersOf(contact).firstNotNullOfOrNull { it.displayNumber }.orEmpty() else name
    }

    /** The colleague's name, else the email, else the extension's number; null when it has none of them. */
    fun getExtensionTitle(extension: ExtensionDTO): String? =
        getContactTitleFromContact(extension.contact, false).ifEmpty { null }
            ?: extension.contact?.email?.ifEmpty { null }
            ?: extension.contact?.extensionNumber?.extension?.stringVal?.ifEmpty { null }
            ?: extension.mobileExtension.displayNumber

    fun getQueueTitle(queue: QueueDTO): String? =
        getContactTitleFromContact(queue.contact, false).ifEmpty { null } ?: queue.number.displayNumber

    fun getReferTitle(refer: ReferDTO): String? =
        getContactTitleFromContact(refer.contact, false).ifEmpty { null } ?: refer.number.displayNumber

    /**
     * True when a word of the contact's first or last name starts with the search word, ignoring
     * case. The first word of a search (index 0) may also be the start of the whole name, spaces
     * included ("ann sm" finds Ann Smith).
     */
    fun contactContainsName(contact: ContactDTO?, filter: String, index: Int): Boolean {
        val name = contact.firstAndOrLastName().lowercase(Locale.getDefault())
        val word = filter.trim().lowercase(Locale.getDefault())
        if (name.isEmpty() || word.isEmpty()) return false
        return name.split(' ', '-').any { it.startsWith(word) } || (index == 0 && name.startsWith(word))
    }

    /** contactContainsName, or the company name starts with the word, or one of the contact's numbers holds its digits. */
    fun contactContainsNameOrNumber(contact: ContactDTO?, filter: String, index: Int): Boolean {
        if (contactContainsName(contact, filter, index)) return true
        if (contact?.companyName?.lowercase(Locale.getDefault())?.startsWith(filter.trim().lowercase(Locale.getDefault())) == true) return true
        val digits = filter.filter { it.isDigit() }
        if (digits.isEmpty() || filter.any { it.isLetter() }) return false
        return numbersOf(contact).any { number ->
            listOfNotNull(number.number, number.e164, number.nationalFormat).any { it.filter(Char::isDigit).contains(digits) }
        }
    }

    /** True when the contact has a mobile, fixed or alternative number. */
    fun contactHasNumberWithAltNumbers(contact: ContactDTO?): Boolean =
        listOfNotNull(contact?.mobile, contact?.fixed, contact?.altTelephone1, contact?.altTelephone2).any { !it.number.isNullOrEmpty() }

    fun isFavorite(extension: ExtensionDTO): Boolean = extension.key?.let { getFavoriteFromEntityKey(it) } != null

    fun isFavorite(contact: ContactDTO): Boolean = contact.key?.let { getFavoriteFromEntityKey(it) } != null

    /** The user's favourite entry for the extension, contact or queue with this key, if it is one. */
    fun getFavoriteFromEntityKey(key: EntityKey<*>): FavoriteDTO? =
        ValtatixApplication.apiClient.cache.getFavoriteFromEntityKey(key)

    /** The types of the contacts the company keeps (shared), the user keeps (personal) and the device's phone book has. */
    const val SHARED = "SHARED"
    const val PERSONAL = "PERSONAL"
    const val PHONEBOOK = "PHONEBOOK"

    fun isSharedOrPersonal(contact: ContactDTO): Boolean =
        contact.type.equals(SHARED, true) || contact.type.equals(PERSONAL, true)

    /** Where the contact comes from: its company when preferCompany and it has one, else its kind of contacts. */
    fun getSourceFromContact(context: Context, contact: ContactDTO?, preferCompany: Boolean): String? {
        if (preferCompany) contact?.companyName?.ifBlank { null }?.let { return it }
        return when (contact?.type?.uppercase(Locale.ROOT)) {
            SHARED -> context.getString(R.string.external_contacts)
            PERSONAL -> context.getString(R.string.personal_contacts)
            PHONEBOOK -> context.getString(R.string.phonebook_contacts)
            else -> null
        }
    }

    internal fun numbersOf(contact: ContactDTO?): List<NumberDTO> =
        listOfNotNull(contact?.mobile, contact?.fixed, contact?.altTelephone1, contact?.altTelephone2) + contact?.phoneNumber.orEmpty().filterNotNull()

    /** The names of the device phone book's contacts with this number; none without the contacts permission. */
    fun getPhoneTelephoneBookContacts(context: Context, number: String?): List<String> {
        if (number.isNullOrEmpty() ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return emptyList()
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        return context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0).orEmpty() else null }.toList()
        }.orEmpty()
    }

    /** Calls the number: through the phone's dialer when viaMobile, else through the app (the activity's callAction). */
    fun performCall(activity: FragmentActivity, number: TvxNumber, viaMobile: Boolean) {
        val numberDTO = number.numberDTO ?: return
        if (viaMobile) activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", numberDTO.e164 ?: numberDTO.number, null)))
        else (activity as? CallInterface)?.callAction(number)
    }
}
