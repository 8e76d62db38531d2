package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import se.valtatix.android.otg.R

object PermissionsHelper {
    /** Tells the user that what they asked for needs the refused permissions, with the way to the app's settings to grant them. */
    fun displayPermissionsDeniedView(context: Context?, permissions: Array<String>?) {
        context ?: return
        val names = permissions.orEmpty().joinToString("\n") { it.substringAfterLast('.') }
        AlertDialog.Builder(context)
            .setTitle(R.string.permissions_denied_title)
            .setMessage(context.getString(R.string.permissions_denied_message, names))
            .setPositiveButton(R.string.permissions_open_settings) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
