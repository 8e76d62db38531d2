/*
 * Drives CallOptionsService with phone-state broadcasts. A ringing broadcast from a cached number
 * starts the service, whose overlay window shows the caller's name, and an idle broadcast stops
 * the service and removes the overlay. A later ringing start delivered to the same instance shows
 * the overlay again.
 */
package se.valtatix.android.otg.module.calloptions

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.SessionDTO
import se.valtatix.api.internal.entity.ContactEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.stubs.Backend

@RunWith(RobolectricTestRunner::class)
class CallOptionsServiceTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed-calloptions.json")

    /**
     * Both callers share key c9 and the same number, so updating with a new first name replaces
     * the same contact.
     */
    private fun caller(firstName: String) = ContactDTO().apply {
        key = ContactEntityKey("c9"); this.firstName = firstName; lastName = "Caller"
        mobile = NumberDTO().apply { number = "0701234599"; nationalFormat = "0701234599" }
    }

    /**
     * The incoming-number extra is added only when a number is given, so the idle broadcast has
     * none.
     */
    private fun phoneState(state: String, number: String? = null) = Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, state)
        .apply { number?.let { putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, it) } }

    @Test
    fun aCallShowsTheCallersCachedNameAndItsEndStopsTheService() {
        val app = RuntimeEnvironment.getApplication()
        backend.signIn()
        ValtatixApplication.setSession(SessionDTO().apply { extension = ExtensionDTO().apply { key = ExtensionEntityKey("1") } })
        val cache = ValtatixApplication.apiClient.cache
        cache.updateContact(caller("Old"), true)
        cache.saveCache()
        // The overlay below shows "Carla", not "Old", so the lookup reads the live cache rather
        // than the saved copy.
        cache.updateContact(caller("Carla"), true) // newer than the saved cache
        // Overlay permission is granted so the service can add its window.
        ShadowSettings.setCanDrawOverlays(true)

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0701234599"))
        // Idling the main looper delivers the broadcast; its receiver starts the service, and the
        // shadow application records the start intent.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric does not run started services by itself, so the test builds one from that
        // intent with start id 1.
        val service = Robolectric.buildService(CallOptionsService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()

        // The shadow window manager lists the views added as windows; single() requires exactly
        // one overlay.
        val windows = shadowOf(service.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl
        assertEquals("Carla Caller", windows.views.single().findViewById<TextView>(R.id.call_options_lookup_text).text.toString())

        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(windows.views.isEmpty())

        // A client still bound keeps the service: the next call shows the overlay again.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0701234599"))
        shadowOf(Looper.getMainLooper()).idle()
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        assertEquals("Carla Caller", windows.views.single().findViewById<TextView>(R.id.call_options_lookup_text).text.toString())
    }
}
