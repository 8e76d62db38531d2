/*
 * Pushes the view-based VMSettingsFragment over the settings tab and waits for the seeded PIN 0000
 * to show, which marks the settings as loaded. One test checks that the PIN dialog refuses three
 * digits, saves four and sends exactly one PUT. The other holds io work so that two switch updates
 * queue before either is sent, then checks that both reach the backend.
 */
package se.valtatix.android.otg.features.settings.voicemessages

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.settings.openSettings
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

@RunWith(RobolectricTestRunner::class)
class VMSettingsFragmentTest {
    @get:Rule(order = 0)
    val backend = Backend("src/test/resources/seed-settings.json")

    @Test
    fun aPinOfThreeDigitsIsRefusedAndOneOfFourSaved() {
        val activity = backend.openSettings()
        activity.navigationController.push(activity, VMSettingsFragment.newInstance())
        val pinValue = { activity.findViewById<View>(R.id.pin_listitem)?.findViewById<TextView>(R.id.value)?.text?.toString() }
        idleUntil { pinValue() == "0000" }

        activity.findViewById<View>(R.id.pin_listitem).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's input uses the platform id android.R.id.edit; !! fails the test if it is
        // absent.
        val input = dialog.findViewById<EditText>(android.R.id.edit)!!
        input.setText("123")
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        input.setText("4321")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil { pinValue() == "4321" }
        assertEquals("4321", backend.stub.state.voicemailSettings["1"]!!.pin)
        // Counts the recorded requests equal to this PUT, so a second save of the same PIN would
        // fail the test.
        assertEquals(1, backend.stub.state.requests.count { it == "PUT extensions/1/voicemailsettings" })
    }

    @Test
    fun twoSwitchesTurnedOnBeforeTheFirstIsSentAreBothSaved() {
        val activity = backend.openSettings()
        activity.navigationController.push(activity, VMSettingsFragment.newInstance())
        idleUntil { activity.findViewById<View>(R.id.pin_listitem)?.findViewById<TextView>(R.id.value)?.text?.toString() == "0000" }

        // A test io scheduler holds the first update until the second switch is turned on; then both are sent.
        val io = TestScheduler()
        // While set, the handler replaces the scheduler returned by Schedulers.io(), so work
        // scheduled there waits on the TestScheduler.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            activity.findViewById<View>(R.id.notification_sms_listitem).performClick()
            activity.findViewById<View>(R.id.notification_email_listitem).performClick()
        } finally {
            // Reset in finally so later code gets the real io scheduler even if a click throws;
            // work already queued stays on the test scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // Running the held actions sends both updates, and the checks then read the backend right
        // away, with no wait.
        io.triggerActions()

        assertEquals(true, backend.stub.state.voicemailSettings["1"]!!.noticeSMS)
        assertEquals(true, backend.stub.state.voicemailSettings["1"]!!.noticeEmail)
    }
}
