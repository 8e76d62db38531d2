/*
 * Robolectric tests of sign-in against a Backend rule seeded from JSON. The app signs in on
 * launch, and signs out once a later request is made after the password has changed. A tab picked
 * while the session reply still waits on the main looper stays chosen.
 */
package se.valtatix.android.otg.activity

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.history.HistoryFragment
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
        // runBlocking waits for the request itself; the sign-out that follows is then awaited by
        // polling until the account is gone.
        runBlocking { ExtensionsRepository(LoggerFactory.getLogger("test")).let { it.request(it.getExtension(ValtatixApplication.loggedInKey)) } }
        idleUntil { AccountUtils.getAccount(activity) == null }

        assertNull(ValtatixApplication.loggedInKey)
        // Signing out must also empty the API client's cached extensions.
        assertTrue(ValtatixApplication.apiClient.cache.extensions.isEmpty())
    }

    @Test
    fun aTabChosenWhileTheSessionsAnswerWaitsOnTheMainLooperIsKept() {
        // IO work goes to a TestScheduler and runs only at triggerActions, letting the tab choice
        // land between the fetch and its delivery.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            backend.signIn()
            val activity = backend.launch(MainActivity::class.java)
            // The session is fetched and its answer queued on the main looper; then the user picks a tab.
            io.triggerActions()
            activity.binding.bottomNavigationView.selectedItemId = R.id.tab_history
            ShadowLooper.idleMainLooper()
            assertEquals("1", ValtatixApplication.loggedInKey.key)
            // Only the history fragment is present, so the arriving session did not switch to
            // another tab.
            assertEquals(listOf(HistoryFragment::class.java), activity.supportFragmentManager.fragments.map { it.javaClass })
        } finally {
            // Reset in finally so later tests get the real IO scheduler even if an assertion
            // fails.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }
}
