package se.valtatix.android.otg.features.contacts.suggestions

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.ColleagueItem
import se.valtatix.android.otg.features.contacts.Contact
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.dto.ContactDTO

/**
 * The people of the calls, the latest call first: a colleague's row when the call's contact is a
 * colleague's, else a contact's row with the call's number.
 */
fun List<CallRecordDTO>.getColleagueItemsFromCallRecords(): List<ColleagueItem> =
    sortedByDescending { it.connected }.map { record ->
        val extension = record.contact?.key?.let { ValtatixApplication.apiClient.cache.getExtension(it) }
        extension?.let { Extension(it) } ?: Contact(record.contact ?: ContactDTO().apply { mobile = record.number }, record.number)
    }
