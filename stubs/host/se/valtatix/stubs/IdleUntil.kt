// Waiting for the app under Robolectric: its work on the main looper runs only while a test idles
// that looper, and the answers of the backend stand-in arrive on other threads in real time.
package se.valtatix.stubs

import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Idles the main looper in 50 ms steps until the condition holds; fails the test if it does not within timeoutMs. */
fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) =
    assertTrue("condition not met within $timeoutMs ms", idledUntil(timeoutMs, condition))

/** As idleUntil, but answers whether the condition holds instead of failing (for the start command, which prints the screen either way). */
fun idledUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
    val until = System.currentTimeMillis() + timeoutMs
    while (!condition() && System.currentTimeMillis() < until) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    return condition()
}
