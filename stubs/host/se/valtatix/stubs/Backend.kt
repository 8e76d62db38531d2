// Starts the backend stand-in (BackendStub) on this machine for a test or the start command, and
// points the app at it: the app's api_url setting, the sign-in credentials of the seed's first
// user, and the accounts permission the user grants. Afterwards it closes the activities the test
// started through it (so later tests see only their own), stops the stand-in and runs what is
// left on the main looper.
package se.valtatix.stubs

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import java.io.File
import androidx.test.core.app.ActivityScenario
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.shared.utils.AccountUtils
import se.valtatix.stubs.backend.BackendStub

class Backend(private val seed: String) : ExternalResource() {
    lateinit var stub: BackendStub
    private val started = mutableListOf<ActivityScenario<*>>()

    /** Starts the activity as the launcher does, until the test ends (or the test closes it). */
    fun <T : Activity> scenario(activity: Class<T>): ActivityScenario<T> =
        ActivityScenario.launch(activity).also { started += it }

    /** Starts the activity as the launcher does, until the test ends. */
    fun <T : Activity> launch(activity: Class<T>): T {
        var shown: T? = null
        scenario(activity).onActivity { shown = it }
        return shown!!
    }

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
        started.forEach { it.close() }
        stub.close()
        SignInServiceStub.credentials = null
        // What the closed screens posted runs now: the next test starts with an emptied main looper,
        // and a Compose state change whose notice was dropped there would keep Compose from idling.
        ShadowLooper.idleMainLooper()
    }
}
