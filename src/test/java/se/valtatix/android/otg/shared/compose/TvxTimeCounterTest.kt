/*
 * Checks that TvxTimeCounter keeps ticking after it is removed from the composition and added
 * again. Its visibility is toggled through a Compose state, and the text is read after two seconds
 * of main-looper time.
 */
package se.valtatix.android.otg.shared.compose

import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import java.time.Duration
import java.util.Date
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvxTimeCounterTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun aCounterComposedAgainKeepsCounting() {
        var shown by mutableStateOf(true)
        // Answered 65 s ago, so the counter starts near 01:05, and the "01:0" substring tolerates
        // the seconds that pass while the test runs.
        val answered = Date(System.currentTimeMillis() - 65_000)
        rule.setContent { if (shown) TvxTimeCounter(answered) }
        // Gone before its first second has passed, back with the same stored view model.
        shown = false
        rule.waitForIdle()
        shown = true
        rule.waitForIdle()
        // The counter only ticks while the main looper advances, so it is idled for two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        rule.onNodeWithText("01:0", substring = true).assertExists()
    }
}
