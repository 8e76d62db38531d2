/*
 * Swipes a themed SwipeActions row in each direction and records which side's onDismiss runs. Both
 * sides use DefaultSwipeActionsConfig, changed only in their callbacks. The shared list shows
 * whether a swipe fires only its own side and in the order swiped.
 */
package se.valtatix.android.otg.shared.compose.swipe

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.android.otg.theme.TVXTheme

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
class SwipeActionsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun eachSwipeDirectionFiresItsOwnSide() {
        val fired = mutableListOf<String>()
        rule.setContent {
            TVXTheme {
                // The fixed 56 dp height and full-size content give the tagged row bounds for the
                // swipe gestures to land on.
                SwipeActions(
                    modifier = Modifier.fillMaxWidth().height(56.dp).testTag("row"),
                    startActionsConfig = DefaultSwipeActionsConfig.copy(onDismiss = { fired += "start" }),
                    endActionsConfig = DefaultSwipeActionsConfig.copy(onDismiss = { fired += "end" })
                ) { Text("Row", Modifier.fillMaxSize()) }
            }
        }
        // A rightward swipe moves from the start edge, so only the start config's onDismiss should
        // fire.
        rule.onNodeWithTag("row").performTouchInput { swipeRight() }
        rule.waitForIdle()
        assertEquals(listOf("start"), fired)
        // The list is never cleared, so the second assertion also proves the first swipe did not
        // fire again.
        rule.onNodeWithTag("row").performTouchInput { swipeLeft() }
        rule.waitForIdle()
        assertEquals(listOf("start", "end"), fired)
    }
}
