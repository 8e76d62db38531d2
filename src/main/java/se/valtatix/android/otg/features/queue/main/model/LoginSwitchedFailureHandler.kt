/*
 * Handles a failed login switch: it logs the error message through the repository logger and
 * clears the view model's login loading flag.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.shared.repositories.QueueRepository
import se.valtatix.android.otg.shared.utils.log

internal class LoginSwitchedFailureHandler(
    private val repository: QueueRepository,
    private val model: QueueMainViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        repository.logger.log().error(e.message)
        model.loginLoading.value = false
    }
}
