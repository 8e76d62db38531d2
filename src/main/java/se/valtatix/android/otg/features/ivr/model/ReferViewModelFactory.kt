/*
 * Builds a ReferViewModel from the key and logger it holds, whatever ViewModel class the provider
 * asks for, cast to that class.
 */
package se.valtatix.android.otg.features.ivr.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.slf4j.Logger

@Suppress("UNCHECKED_CAST")
class ReferViewModelFactory(private val key: String, private val logger: Logger) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ReferViewModel(key, logger) as T
}
