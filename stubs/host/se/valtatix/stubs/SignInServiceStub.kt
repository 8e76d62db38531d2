// Stand-in for the sign-in service (the account authenticator of the Valtatix account type, which
// is outside this code): under Robolectric it takes the place of the device's AccountManager for
// adding an account. It adds the account with the credentials it was given, as a user signing in
// would, and answers AUTH true; with none given it answers AUTH false, as a cancelled sign-in.
package se.valtatix.stubs

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

@Implements(AccountManager::class)
class SignInServiceStub : ShadowAccountManager() {

    @Implementation
    override fun addAccount(
        accountType: String,
        authTokenType: String?,
        requiredFeatures: Array<String>?,
        addAccountOptions: Bundle?,
        activity: Activity?,
        callback: AccountManagerCallback<Bundle>?,
        handler: Handler?
    ): AccountManagerFuture<Bundle> {
        val result = Bundle()
        val signIn = credentials
        if (signIn != null) {
            val account = Account(signIn.first, accountType)
            addAccountExplicitly(account, signIn.second, null)
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType)
        }
        result.putBoolean("com.valtatix.android.flow.AUTH", signIn != null)
        val future = object : AccountManagerFuture<Bundle> {
            override fun cancel(mayInterruptIfRunning: Boolean) = false
            override fun isCancelled() = false
            override fun isDone() = true
            override fun getResult() = result
            override fun getResult(timeout: Long, unit: TimeUnit?) = result
        }
        callback?.let { Handler(handler?.looper ?: Looper.getMainLooper()).post { it.run(future) } }
        return future
    }

    companion object {
        /** The user name and password the user signs in with, or null to cancel. */
        @JvmStatic
        var credentials: Pair<String, String>? = null
    }
}
