package se.valtatix.android.otg.features.contacts.model

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.Flow
import org.slf4j.Logger
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.android.otg.shared.repositories.FavoritesRepository
import se.valtatix.android.otg.shared.repositories.Fetcher.ResultType
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.CustomerDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.ThirdPartyContactDTO
import se.valtatix.api.internal.entity.ContactEntityKey
import se.valtatix.api.internal.util.RequestConfig

/**
 * What the contacts tab lists: the colleagues (again every 5 s) and the favourites from the server,
 * each from the cache first; the user's latest calls; the contacts, cached and from the server; the
 * device's phone book.
 */
class ContactsRepository(override val logger: Logger) : BaseRepository(), FavoritesRepository {

    fun extensions(): Flow<Pair<List<ExtensionDTO>, ResultType>> =
        tvxFlow(periodicTimerMs = 5000, forceLoadFromLocal = { Pair(localDataSource.extensions.orEmpty(), it) }) {
            val config = RequestConfig(RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.CONTACT)
            Pair(localDataSource.updateExtensions(config, remoteDataSource.fetchExtensions(config)), it)
        }

    /** The signed-in user's calls. */
    fun callRecords(): Flow<Pair<List<CallRecordDTO>, ResultType>> {
        val key = ValtatixApplication.loggedInKey
        return tvxFlow(forceLoadFromLocal = { Pair(key?.let { localDataSource.getExtensionCallRecords(it.key) }.orEmpty(), it) }) {
            Pair(key?.let { remoteDataSource.fetchExtensionCallRecords(it) }.orEmpty(), it)
        }
    }

    fun cachedContacts(): List<ContactDTO> = localDataSource.contacts.orEmpty()

    /** The company's phone book from the server, which the cache then holds. */
    fun contacts(): Flow<List<ContactDTO>> = tvxFlow { remoteDataSource.fetchContacts() }

    fun socialContacts(): List<ThirdPartyContactDTO> = localDataSource.socialContacts.orEmpty()

    /** The device's phone book, one contact with its numbers for each of its people; none without the contacts permission. */
    fun phoneBookContacts(context: Context): Flow<List<ContactDTO>> = tvxFlow {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return@tvxFlow emptyList()
        }
        val contacts = LinkedHashMap<String, ContactDTO>()
        context.contentResolver.query(
            Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER), null, null, Phone.DISPLAY_NAME
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val contact = contacts.getOrPut(cursor.getString(0)) {
                    ContactDTO().apply {
                        key = ContactEntityKey("phonebook-" + cursor.getString(0))
                        firstName = cursor.getString(1)
                        type = ContactHelper.PHONEBOOK
                        phoneNumber = mutableListOf()
                    }
                }
                val number = NumberDTO().apply { number = cursor.getString(2) }
                contact.phoneNumber.add(number)
                if (contact.mobile == null) contact.mobile = number
            }
        }
        contacts.values.toList()
    }

    /** The customer's product type, which the cache keeps. */
    fun productType(): Flow<CustomerDTO> = tvxFlow { remoteDataSource.fetchProductType() }

    fun invite(number: String): Flow<Boolean> = tvxFlow { remoteDataSource.inviteExternal(number) }
}
