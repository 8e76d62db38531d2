package se.valtatix.android.otg.features.settings.general.picker.datasources

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.db.usersettings.UserSettings.SaveToTelephoneBook
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.ContactDTO

/**
 * The groups that can be saved to the phone's contacts and the contacts in each: the colleagues
 * (their extensions), the user's personal contacts and the shared (company) contacts.
 */
class SettingsTelephoneBookGroupsDataSource(private val userSettings: UserSettings) {

    val footer: String? = R.string.telephonebook_footer.localized

    val rows: List<SaveToTelephoneBook> = SaveToTelephoneBook.values().toList()

    fun title(row: SaveToTelephoneBook): String = when (row) {
        SaveToTelephoneBook.BOUND -> R.string.telephonebook_group_colleagues.localized
        SaveToTelephoneBook.PERSONAL -> R.string.telephonebook_group_personal.localized
        SaveToTelephoneBook.SHARED -> R.string.telephonebook_group_shared.localized
    }

    val savedGroups: Set<SaveToTelephoneBook>
        get() = userSettings.getSaveToTelephoneBook(ValtatixApplication.loggedInKey)

    val avatarsSaved: Boolean
        get() = userSettings.getSaveAvatarsToTelephoneBook(ValtatixApplication.loggedInKey)

    fun saveGroups(groups: Collection<SaveToTelephoneBook>, withAvatars: Boolean) =
        userSettings.setSaveToTelephoneBook(ValtatixApplication.loggedInKey, groups, withAvatars)

    /** The group's contacts as the cache has them; a personal contact has the type "personal". */
    fun contacts(group: SaveToTelephoneBook): List<ContactDTO> {
        val cache = ValtatixApplication.apiClient.cache
        return when (group) {
            SaveToTelephoneBook.BOUND -> cache.extensions.orEmpty().filterNot { Utils.extensionIsMine(it) }.mapNotNull { it.contact }
            SaveToTelephoneBook.PERSONAL -> cache.contacts.orEmpty().filter { it.type.equals("personal", ignoreCase = true) }
            SaveToTelephoneBook.SHARED -> cache.contacts.orEmpty().filterNot { it.type.equals("personal", ignoreCase = true) }
        }
    }

    /** Fetches the colleagues and the company's phone book into the cache (blocking). */
    fun refreshColleaguesAndContacts() {
        ExtensionsRepository(log()).fetchExtensions()
        ValtatixApplication.apiClient.fetchContacts()
    }
}
