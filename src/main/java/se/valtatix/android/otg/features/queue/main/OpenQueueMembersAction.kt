/*
 * Click action that opens the member list for the queue held in a shared MutableState, pushing a
 * QueueMemberFragment through MainActivity's navigation controller.
 */
package se.valtatix.android.otg.features.queue.main

import android.content.Context
import androidx.compose.runtime.MutableState
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.queue.main.model.Queue
import se.valtatix.android.otg.features.queue.members.QueueMemberFragment

internal class OpenQueueMembersAction(
    private val context: Context,
    private val itemState: MutableState<Queue>,
) : () -> Unit {
    override fun invoke() {
        // A non-MainActivity context makes the click do nothing; the entity key is read at click
        // time, so later state updates are used.
        val activity = context as? MainActivity
        activity?.let { mainActivity ->
            mainActivity.navigationController.push(mainActivity, QueueMemberFragment.newInstance(itemState.value.entityKey))
        }
    }
}
