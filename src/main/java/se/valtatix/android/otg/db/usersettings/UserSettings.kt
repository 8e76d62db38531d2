package se.valtatix.android.otg.db.usersettings

import android.content.Context
import android.content.SharedPreferences
import se.valtatix.api.internal.entity.ExtensionEntityKey

/** The user's settings on this device, kept in shared preferences; per account where a key is given. */
class UserSettings(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    fun setDeniedPermission(permission: String, denied: Boolean) {
        preferences.edit().putBoolean("denied_$permission", denied).apply()
    }

    /** The user's own day/night choice, for systems that have no dark setting (before Android 10). */
    fun getDarkMode(key: ExtensionEntityKey?): Boolean = preferences.getBoolean("dark_mode_${key?.key}", false)

    /** The order the user lists colleagues in; by first name until chosen otherwise. */
    fun getColleagueSortMethod(key: ExtensionEntityKey?): ColleagueSortMethod =
        preferences.getString("colleague_sort_${key?.key}", null)
            ?.let { name -> ColleagueSortMethod.values().firstOrNull { it.name == name } }
            ?: ColleagueSortMethod.FIRST_NAME

    // settings

    /** How the user signed in; only shown in the settings. */
    enum class LoginMethod(val loginMethodId: String) { Password("password"), Google("Google"), Microsoft("Microsoft") }

    /** The groups that can be saved to the phone's contacts: colleagues, personal and shared contacts. */
    enum class SaveToTelephoneBook { BOUND, PERSONAL, SHARED }

    fun getLoginMethod(key: ExtensionEntityKey?): LoginMethod =
        LoginMethod.values().firstOrNull { it.name == preferences.getString("login_method_${key?.key}", null) } ?: LoginMethod.Password

    fun getCallMethod(key: ExtensionEntityKey?): CallMethod =
        CallMethod.values().firstOrNull { it.name == preferences.getString("call_method_${key?.key}", null) } ?: CallMethod.APP

    fun setCallMethod(key: ExtensionEntityKey?, method: CallMethod) {
        preferences.edit().putString("call_method_${key?.key}", method.name).apply()
    }

    /** Whether the colleagues list is grouped by department; it is until chosen otherwise. */
    fun getGroupColleagues(key: ExtensionEntityKey?): Boolean = preferences.getBoolean("group_colleagues_${key?.key}", true)

    fun setGroupColleagues(key: ExtensionEntityKey?, group: Boolean) {
        preferences.edit().putBoolean("group_colleagues_${key?.key}", group).apply()
    }

    /** Whether the quick menu (CallOptionsService) is shown during calls. */
    fun getQuickMenuDuringCall(key: ExtensionEntityKey?): Boolean = preferences.getBoolean("quick_menu_${key?.key}", false)

    fun setQuickMenuDuringCall(key: ExtensionEntityKey?, enabled: Boolean) {
        preferences.edit().putBoolean("quick_menu_${key?.key}", enabled).apply()
    }

    /** The groups last saved to the phone's contacts; they are kept in sync from then on. */
    fun getSaveToTelephoneBook(key: ExtensionEntityKey?): Set<SaveToTelephoneBook> =
        preferences.getStringSet("telephonebook_${key?.key}", null).orEmpty()
            .mapNotNull { name -> SaveToTelephoneBook.values().firstOrNull { it.name == name } }.toSet()

    fun setSaveToTelephoneBook(key: ExtensionEntityKey?, groups: Collection<SaveToTelephoneBook>, withAvatars: Boolean) {
        preferences.edit().putStringSet("telephonebook_${key?.key}", groups.map { it.name }.toSet())
            .putBoolean("telephonebook_avatars_${key?.key}", withAvatars).apply()
    }

    fun getSaveAvatarsToTelephoneBook(key: ExtensionEntityKey?): Boolean = preferences.getBoolean("telephonebook_avatars_${key?.key}", false)
    // contacts
    /** The keys of the contact groups the user has collapsed. */
    fun getCollapsedGroups(key: ExtensionEntityKey?): Set<String> =
        preferences.getStringSet("collapsed_groups_${key?.key}", null).orEmpty().toSet()

    fun setCollapsedGroups(key: ExtensionEntityKey?, groups: Set<String>) {
        preferences.edit().putStringSet("collapsed_groups_${key?.key}", groups).apply()
    }

    /** Whether the contacts disclosure has been shown, and whether the user accepted it. */
    fun hasAcceptedContactsPermissionDialog(key: ExtensionEntityKey): Pair<Boolean, Boolean> =
        Pair(preferences.contains("contacts_disclosure_${key.key}"), preferences.getBoolean("contacts_disclosure_${key.key}", false))

    fun setAcceptedContactsPermissionDialog(key: ExtensionEntityKey, accepted: Boolean) {
        preferences.edit().putBoolean("contacts_disclosure_${key.key}", accepted).apply()
    }
}
