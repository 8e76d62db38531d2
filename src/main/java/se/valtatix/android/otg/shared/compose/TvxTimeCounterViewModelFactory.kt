/*
 * Lets a ViewModelProvider build a TvxTimeCounterViewModel with a start time, which the default
 * factory cannot pass.
 */
package se.valtatix.android.otg.shared.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.Date

/** Builds the TvxTimeCounterViewModel counting from one start time. */
@Suppress("UNCHECKED_CAST")
class TvxTimeCounterViewModelFactory(private val startTime: Date?) : ViewModelProvider.Factory {
    /**
     * modelClass is not read: the result is always a new TvxTimeCounterViewModel for startTime.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TvxTimeCounterViewModel(startTime) as T
}
