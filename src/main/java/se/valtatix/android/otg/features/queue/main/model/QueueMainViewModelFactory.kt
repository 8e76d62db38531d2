/*
 * Creates the queue screen's view model for the lifecycle provider, returning a QueueMainViewModel
 * built from the given key string and logger for any requested class.
 */
package se.valtatix.android.otg.features.queue.main.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import org.slf4j.Logger

@Suppress("UNCHECKED_CAST")
class QueueMainViewModelFactory(private val queueEntityKeyString: String, private val logger: Logger) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return QueueMainViewModel(queueEntityKeyString, logger) as T
    }
}
