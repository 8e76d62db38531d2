/*
 * Checks whether an app account exists and runs the system add-account flow for the app's account
 * type. signInUser asks AccountManager to add an account, passing the activity so the
 * authenticator can show its own UI, and reads the result bundle in a callback. Success is
 * reported only when the bundle's auth flag is true and an account with the returned name can then
 * be found among accounts of that type. Every other outcome, including the three caught
 * exceptions, reports false through SignInListener.
 */
package se.valtatix.android.otg.shared.utils

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import java.io.IOException

object UserUtils {

    /**
     * Any exception from the lookup counts as not signed in.
     */
    fun isUserSignedIn(context: Context?): Boolean {
        return try {
            AccountUtils.getAccount(context) != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    fun signInUser(activity: Activity?, listener: SignInListener) {

        val accountManager = AccountManager.get(activity)
        val sendAccountBundle = Bundle()
        sendAccountBundle.putBoolean("EXTRA_FROM_SHARE", true)

        // With a null handler, AccountManager runs this callback on the main thread. Reading
        // future.result does not block there because the callback fires after the operation has
        // finished.
        accountManager.addAccount("com.valtatix.android.flow.account", null, null, sendAccountBundle, activity, { future ->
            try {
                val bundle = future.result
                val result = bundle.getBoolean("com.valtatix.android.flow.AUTH", false)

                if (result) {
                    val newAccountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME)

                    //find the new account..
                    var newAccount: Account? = null
                    // Without the GET_ACCOUNTS permission the search is skipped, so newAccount
                    // stays null and the listener gets false even when the authenticator reported
                    // success.
                    if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        for (account in accountManager.getAccountsByType("com.valtatix.android.flow.account")) {
                            if (newAccountName == account.name) {
                                newAccount = account
                                break
                            }
                        }
                    }

                    if (newAccount != null) {
                        listener.success(true)
                    } else {
                        log(UserUtils).error("Unable to locate newly created account.")
                        listener.success(false)
                    }
                } else {
                    log(UserUtils).error("Failed to add account. Closing application.")
                    listener.success(false)
                }
            } catch (e: OperationCanceledException) {
                log(UserUtils).trace("Error when adding account to phone (1)", e)
                listener.success(false)
            } catch (e: AuthenticatorException) {
                log(UserUtils).trace("Error when adding account to phone (2)  com.valtatix.android.flow.account", e)
                listener.success(false)
            } catch (e: IOException) {
                log(UserUtils).trace("Error when adding account to phone (3)", e)
                listener.success(false)
            }
        }, null)
    }

    interface SignInListener {
        fun success(success: Boolean)
    }
}
