// Starts the backend stand-in (BackendStub) on this machine for a test or the start command, and
// points the app at it: the app's api_url setting, the sign-in credentials of the seed's first
// user, and the accounts permission the user grants.
package se.valtatix.stubs

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import java.io.File
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.shared.utils.AccountUtils
import se.valtatix.stubs.backend.BackendStub

class Backend(private val seed: String) : ExternalResource() {
    lateinit var stub: BackendStub

    public override fun before() {
        stub = BackendStub.start(File(seed))
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(APIClient.SETTINGS, Context.MODE_PRIVATE).edit()
            .putString(APIClient.SETTING_API_URL, stub.url).commit()
        val user = stub.state.users.first()
        SignInServiceStub.credentials = user.username to user.password
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS)
    }

    /** Adds the account of the seed's first user, as a finished sign-in does. */
    fun signIn() {
        val user = stub.state.users.first()
        AccountManager.get(RuntimeEnvironment.getApplication())
            .addAccountExplicitly(Account(user.username, AccountUtils.ACCOUNT_TYPE), user.password, null)
    }

    public override fun after() {
        stub.close()
        SignInServiceStub.credentials = null
    }
}
