package se.valtatix.android.otg.activity

import android.content.Context
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.features.chat.findText
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.AccountUtils
import se.valtatix.stubs.Backend
import se.valtatix.stubs.SignInServiceStub
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed.json")

    @Test
    fun signsInAtStartAndOutOnA401() {
        val activity = backend.launch(MainActivity::class.java)
        idleUntil { ValtatixApplication.loggedInKey != null }
        assertEquals("1", ValtatixApplication.loggedInKey.key)
        assertEquals("tester", AccountUtils.getAccount(activity)?.name)

        // The password changes on the server and the user does not sign in again.
        backend.stub.state.users.first().password = "changed"
        SignInServiceStub.credentials = null
        runBlocking { ExtensionsRepository(LoggerFactory.getLogger("test")).let { it.request(it.getExtension(ValtatixApplication.loggedInKey)) } }
        idleUntil { AccountUtils.getAccount(activity) == null }

        assertNull(ValtatixApplication.loggedInKey)
        assertTrue(ValtatixApplication.apiClient.cache.extensions.isEmpty())
    }

    @Test
    fun theOfflineBarGoesWhenTheBackendAnswersAgain() {
        val activity = backend.launch(MainActivity::class.java)
        idleUntil { ValtatixApplication.loggedInKey != null }
        activity.binding.bottomNavigationView.selectedItemId = R.id.tab_contacts
        val settings = activity.getSharedPreferences(APIClient.SETTINGS, Context.MODE_PRIVATE)
        val offline = { activity.window.decorView.findText("No connection to the server") != null }

        ServerSocket(0).use { settings.edit().putString(APIClient.SETTING_API_URL, "http://localhost:${it.localPort}/").commit() }
        idleUntil { offline() }
        settings.edit().putString(APIClient.SETTING_API_URL, backend.stub.url).commit()
        idleUntil { !offline() }
    }
}
