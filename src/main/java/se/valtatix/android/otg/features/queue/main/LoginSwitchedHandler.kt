/*
 * Boolean callback that passes each login switch change straight to the queue view model's
 * loginSwitched.
 */
package se.valtatix.android.otg.features.queue.main

import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel

internal class LoginSwitchedHandler(
    private val viewModel: QueueMainViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.loginSwitched(value)
    }
}
