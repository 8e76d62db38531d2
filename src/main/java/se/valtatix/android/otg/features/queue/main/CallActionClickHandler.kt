/*
 * Click callback that hands any non-null action value to the hosting MainActivity's callAction.
 */
package se.valtatix.android.otg.features.queue.main

import android.content.Context
import se.valtatix.android.otg.activity.MainActivity

internal class CallActionClickHandler(
    private val context: Context,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A null value, or a context that is not a MainActivity, turns the click into a no-op.
        value?.let { action ->
            (context as? MainActivity)?.callAction(action)
        }
    }
}
