/*
 * Checks both call-record orderings on one list of connect times. WaitingComparator puts the
 * record with no connect time first and then the earliest, while CallRecordConnectedComparator
 * puts the latest first and the null last.
 */
package se.valtatix.android.otg.features.queue.main.model

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import se.valtatix.api.internal.dto.QueueCallRecordDTO

class ComparatorsTest {
    private fun call(connected: Long?) = QueueCallRecordDTO().apply { this.connected = connected?.let { Date(it) } }

    @Test
    fun waitingCallsComeOldestFirstAndEndedCallsNewestFirst() {
        val calls = listOf(call(2000), call(null), call(1000), call(3000))
        assertEquals(listOf(null, 1000L, 2000L, 3000L), calls.sortedWith(WaitingComparator).map { it.connected?.time })
        assertEquals(listOf(3000L, 2000L, 1000L, null), calls.sortedWith(CallRecordConnectedComparator()).map { it.connected?.time })
    }
}
