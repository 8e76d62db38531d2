/*
 * Click action that navigates to the queue settings screen for a given key, but only once the
 * shared queue state reports it has been fetched.
 */
package se.valtatix.android.otg.features.queue.main

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import se.valtatix.android.otg.features.queue.main.model.Queue
import se.valtatix.android.otg.navigation.AppDestination

private class OpenQueueSettingsAction(
    private val controller: NavHostController,
    private val key: String,
    private val itemState: MutableState<Queue>,
) : () -> Unit {
    override fun invoke() {
        val queue = itemState.value
        // Before fetching completes, clicks are ignored.
        if (queue.fetched) {
            // With key "q1" the route is the QueueSettings route followed by "/q1".
            controller.navigate("${AppDestination.QueueSettings.route}/$key")
        }
    }
}
