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

    // contacts
    /** The keys of the contact groups the user has collapsed. */
    fun getCollapsedGroups(key: ExtensionEntityKey?): Set<String> =
        preferences.getStringSet("collapsed_groups_${key?.key}", null).orEmpty().toSet()

    fun setCollapsedGroups(key: ExtensionEntityKey?, groups: Set<String>) {
        preferences.edit().putStringSet("collapsed_groups_${key?.key}", groups).apply()
    }

    /** Whether colleagues are listed by department; they are until chosen otherwise. */
    fun getGroupColleagues(key: ExtensionEntityKey?): Boolean = preferences.getBoolean("group_colleagues_${key?.key}", true)

    /** Whether the contacts disclosure has been shown, and whether the user accepted it. */
    fun hasAcceptedContactsPermissionDialog(key: ExtensionEntityKey): Pair<Boolean, Boolean> =
        Pair(preferences.contains("contacts_disclosure_${key.key}"), preferences.getBoolean("contacts_disclosure_${key.key}", false))

    fun setAcceptedContactsPermissionDialog(key: ExtensionEntityKey, accepted: Boolean) {
        preferences.edit().putBoolean("contacts_disclosure_${key.key}", accepted).apply()
    }
}
