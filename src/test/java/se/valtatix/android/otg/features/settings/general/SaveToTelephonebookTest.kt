/*
 * Syncs the Colleagues group to the phone book, then reads the batch operations that the shadow
 * content resolver recorded for the contacts authority. Only the chosen group's contacts and
 * numbers may appear in them.
 */
package se.valtatix.android.otg.features.settings.general

import android.Manifest
import android.provider.ContactsContract
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.openSettings
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.entity.ContactEntityKey
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class SaveToTelephonebookTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-settings.json")

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    @Test
    fun syncWritesTheChosenGroupsContactsToThePhoneBook() {
        val application = RuntimeEnvironment.getApplication()
        // Granted before settings open, so the sync runs with write access to contacts.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_CONTACTS)
        backend.openSettings()
        // A personal contact is added to the cache after sign-in; choosing only Colleagues must
        // leave it out of the sync.
        ValtatixApplication.apiClient.cache.updateContacts(listOf(ContactDTO().apply {
            key = ContactEntityKey("p1"); firstName = "Pia"; type = "personal"
        }))
        rule.onNodeWithText("Save to phone book").performClick()
        rule.onNodeWithText("Colleagues").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Yes").performClick()

        // Joining all operations into one string lets names and numbers be found by substring.
        val operations = { shadowOf(application.contentResolver).getContentProviderOperations(ContactsContract.AUTHORITY).joinToString() }
        idleUntil { operations().contains("Olle") }
        // After Olle is written, waiting for idle lets the sync finish, so the Sync button shows
        // again before the checks below read the operations.
        rule.waitForIdle()
        rule.onNodeWithText("Sync").assertExists()
        assertFalse(operations().contains("Tess") || operations().contains("Pia"))
        assertTrue(operations().contains("+46701234502"))
    }
}
