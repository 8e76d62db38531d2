/*
 * Copies a list of contacts into the Android contacts provider as raw contacts of the app's
 * account type, after deleting every raw contact of that type. start runs the work on a
 * process-wide IO scope and writes each contact in its own batch. Each step is announced by an
 * ACTION_SYNC broadcast carrying running, done and total, which
 * SettingsTelephoneBookGroupsViewModel turns into its progress state.
 */
package se.valtatix.android.otg.features.settings.general.picker.datasources

import android.content.ContentProviderOperation
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.utils.AccountUtils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.ContactDTO

/**
 * Writes contacts to the phone's contacts, as raw contacts of the app's account (those written
 * before are replaced), and tells how far it has come by ACTION_SYNC broadcasts to the app.
 */
object TelephoneBookSync {
    const val ACTION_SYNC = "se.valtatix.android.otg.ACTION_SYNC"
    const val EXTRA_RUNNING = "running"
    const val EXTRA_DONE = "done"
    const val EXTRA_TOTAL = "total"

    /**
     * Volatile because start sets it on the caller's thread and the coroutine clears it on an IO
     * thread.
     */
    @Volatile
    var isRunning = false
        private set

    /**
     * SupervisorJob keeps one failed sync from cancelling the scope, so later starts can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Starts a sync of the contacts that contacts() gives, unless one is running. */
    fun start(context: Context, withAvatars: Boolean, contacts: () -> List<ContactDTO>) {
        // A call made while a sync runs is dropped without any broadcast.
        if (isRunning) return
        isRunning = true
        val app = context.applicationContext
        scope.launch {
            var done = 0
            var total = 0
            try {
                // contacts() runs here on the IO thread, so it may block, as the view model's
                // refresh does.
                val list = contacts()
                total = list.size
                report(app, true, done, total)
                // With CALLER_IS_SYNCADAPTER the rows are removed outright instead of being marked
                // deleted. The filter is the account type alone, so rows of any account name with
                // that type are removed.
                app.contentResolver.delete(
                    RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
                    "${RawContacts.ACCOUNT_TYPE}=?", arrayOf(AccountUtils.ACCOUNT_TYPE)
                )
                for (contact in list) {
                    // A failed avatar fetch only leaves the photo out. A failed write jumps to
                    // catch and ends the sync: failing on the 4th of 10 contacts leaves done at 3.
                    write(app, contact, if (withAvatars) runCatching { ValtatixApplication.apiClient.fetchAvatar(contact) }.getOrNull() else null)
                    report(app, true, ++done, total)
                }
            } catch (e: Exception) {
                log(this@TelephoneBookSync).warn("Sync to the phone book failed", e)
            } finally {
                // Cleared before the last broadcast, so a receiver that sees running false can
                // start a new sync at once. A failure inside contacts() reports 0/0.
                isRunning = false
                report(app, false, done, total)
            }
        }
    }

    private fun write(context: Context, contact: ContactDTO, avatar: ByteArray?) {
        // The raw contact insert must stay first, because every data row points back to result 0
        // for its raw contact id.
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, AccountUtils.ACCOUNT_TYPE)
                .withValue(RawContacts.ACCOUNT_NAME, AccountUtils.getAccount(context)?.name)
                .build(),
            data(StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.GIVEN_NAME, contact.firstName)
                .withValue(StructuredName.FAMILY_NAME, contact.lastName)
                .build()
        )
        // The E.164 form is preferred over the plain number; with neither, no phone row is
        // written.
        listOf(Phone.TYPE_MOBILE to contact.mobile, Phone.TYPE_WORK to contact.fixed).forEach { (type, number) ->
            (number?.e164 ?: number?.number)?.let {
                ops += data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, it).withValue(Phone.TYPE, type).build()
            }
        }
        contact.email?.let { ops += data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, it).withValue(Email.TYPE, Email.TYPE_WORK).build() }
        // One organization row is written if either field is set; the other is stored as null.
        if (contact.companyName != null || contact.department != null) {
            ops += data(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, contact.companyName)
                .withValue(Organization.DEPARTMENT, contact.department).build()
        }
        avatar?.let { ops += data(Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, it).build() }
        context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    private fun data(mimeType: String) =
        ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0).withValue(Data.MIMETYPE, mimeType)

    private fun report(context: Context, running: Boolean, done: Int, total: Int) {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(
            Intent(ACTION_SYNC).setPackage(context.packageName)
                .putExtra(EXTRA_RUNNING, running).putExtra(EXTRA_DONE, done).putExtra(EXTRA_TOTAL, total)
        )
    }
}
