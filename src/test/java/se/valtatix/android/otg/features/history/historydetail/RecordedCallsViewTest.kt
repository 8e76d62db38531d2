/*
 * Unit tests of the recorded-call view, inflated in a bare FragmentActivity. lengthText builds a
 * fresh list item and sets it up with a call record lasting the given number of seconds. It taps
 * the play button and returns the length text the view shows. The listener records each call
 * record it is handed in played, so every tap can also be checked to report the record it was set
 * up with.
 */
package se.valtatix.android.otg.features.history.historydetail

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import se.valtatix.android.otg.R
import se.valtatix.android.otg.databinding.CallhistorydetailListitemRecordedcallBinding
import se.valtatix.android.otg.features.history.CallRecord
import se.valtatix.android.otg.module.voicemessage.VoiceMessageContract
import se.valtatix.api.internal.dto.CallRecordDTO

@RunWith(RobolectricTestRunner::class)
class RecordedCallsViewTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val played = mutableListOf<CallRecord>()
    private val list = object : VoiceMessageContract.VoiceMessageView {
        override fun playClicked(callRecord: CallRecord) {
            played += callRecord
        }
    }

    private fun lengthText(seconds: Long): String {
        val binding = CallhistorydetailListitemRecordedcallBinding.inflate(LayoutInflater.from(activity))
        // The call is answered at epoch 0 and disconnects seconds * 1000 ms later, so its length
        // is exactly the given number of seconds.
        val record = CallRecord(CallRecordDTO().apply { answered = Date(0); disconnected = Date(seconds * 1000) })
        binding.recordedcallView.setup(list, record)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        binding.recordedcallView.findViewById<View>(R.id.audio_player_view_holder_button_container).performClick()
        // last is used because played keeps growing across all calls of lengthText within one
        // test.
        assertEquals(record, played.last())
        return binding.recordedcallView.findViewById<TextView>(R.id.audio_player_view_holder_button_time_text).text.toString()
    }

    @Test
    fun showsTheLengthAndPlaysOnTap() {
        assertEquals("1 second", lengthText(1))
        assertEquals("42 seconds", lengthText(42))
        // 89 s must read as 1 minute and 90 s as 2 minutes, so lengths of a minute or more are
        // rounded to the nearest minute, with 90 s rounding up.
        assertEquals("1 minute", lengthText(89))
        assertEquals("2 minutes", lengthText(90))
    }
}
