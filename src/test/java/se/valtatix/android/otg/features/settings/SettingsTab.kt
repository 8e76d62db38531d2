package se.valtatix.android.otg.features.settings

import androidx.test.core.app.ActivityScenario
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity

/** Runs the main looper until the condition holds (fails after 10 s). */
fun idleUntil(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < until) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    assertTrue("condition not met", condition())
}

/** The app, started by open(): it signs in and shows the settings tab; closed after the test. */
class SettingsTab : ExternalResource() {
    private var scenario: ActivityScenario<MainActivity>? = null

    fun open(): MainActivity {
        lateinit var activity: MainActivity
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        idleUntil { ValtatixApplication.loggedInExtension != null }
        scenario?.onActivity { it.binding.bottomNavigationView.selectedItemId = R.id.navigation_settings }
        ShadowLooper.idleMainLooper()
        return activity
    }

    override fun after() {
        scenario?.close()
    }
}
