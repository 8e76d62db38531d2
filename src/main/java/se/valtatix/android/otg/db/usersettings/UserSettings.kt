package se.valtatix.android.otg.db.usersettings

import android.content.Context
import android.content.SharedPreferences

/** The user's settings on this device, kept in shared preferences; per account where a key is given. */
class UserSettings(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    fun setDeniedPermission(permission: String, denied: Boolean) {
        preferences.edit().putBoolean("denied_$permission", denied).apply()
    }
}
