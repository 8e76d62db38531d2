/*
 * Looks up this app's account on the device through AccountManager by account type, returning the
 * first match or null when there is none or no context.
 */
package se.valtatix.android.otg.shared.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context

object AccountUtils {
    /**
     * Any account of this type counts, so with several only the first one listed is used.
     */
    const val ACCOUNT_TYPE = "com.valtatix.android.flow.account"

    /** The signed-in account on this device, or null. */
    @JvmStatic
    fun getAccount(context: Context?): Account? =
        context?.let { AccountManager.get(it).getAccountsByType(ACCOUNT_TYPE).firstOrNull() }
}
