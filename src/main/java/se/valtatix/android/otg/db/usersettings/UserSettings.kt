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
}
