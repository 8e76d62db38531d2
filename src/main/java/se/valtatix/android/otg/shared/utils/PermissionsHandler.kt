/*
 * Asks a fragment's runtime permissions and reports the outcome to callbacks given per request.
 * askPermission first checks which permissions are missing. If none are, it answers at once;
 * otherwise it stores the request code and callbacks, and may show a rationale dialog before
 * asking. The fragment must pass its own onRequestPermissionsResult here. That method matches the
 * stored code, calls one callback and clears both. Only one request is tracked at a time, so a new
 * askPermission replaces the callbacks of an earlier one.
 */
package se.valtatix.android.otg.shared.utils

import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import se.valtatix.android.otg.R

/**
 * Asks for runtime permissions on behalf of a fragment and reports the outcome of the request it
 * made to that request's callbacks.
 */
class PermissionsHandler {
    /**
     * Stays -1 until the first request that needs asking, so results with any other code are
     * ignored.
     */
    private var requestCode = -1
    private var granted: ((Array<String>?) -> Unit)? = null
    private var denied: ((Array<String>?) -> Unit)? = null

    fun askPermission(
        requestCode: Int,
        fragment: Fragment,
        permissions: Array<String>,
        granted: (Array<String>?) -> Unit,
        denied: (Array<String>?) -> Unit,
        showRationale: Boolean
    ) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(fragment.requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            // granted receives the whole array passed in, not a filtered copy.
            granted(permissions)
            return
        }
        this.requestCode = requestCode
        this.granted = granted
        this.denied = denied
        // The rationale appears only when asked for and at least one missing permission warrants
        // it. OK requests just the missing ones; Cancel reports them as denied without asking the
        // system.
        if (showRationale && missing.any { fragment.shouldShowRequestPermissionRationale(it) }) {
            AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(android.R.string.ok) { _, _ -> fragment.requestPermissions(missing.toTypedArray(), requestCode) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> denied(missing.toTypedArray()) }
                .show()
        } else {
            fragment.requestPermissions(missing.toTypedArray(), requestCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        // A permission without a matching grant result counts as refused, so an empty grantResults
        // reports every permission as denied.
        val refused = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (refused.isEmpty()) granted?.invoke(permissions) else denied?.invoke(refused.toTypedArray())
        // Once the callbacks are cleared, a repeated result with the same code calls neither of
        // them.
        granted = null
        denied = null
    }
}
