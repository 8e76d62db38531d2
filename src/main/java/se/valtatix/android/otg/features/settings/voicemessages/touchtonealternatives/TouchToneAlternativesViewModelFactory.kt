/*
 * Builds a TouchToneAlternativesViewModel from the factory's navigation controller and logger,
 * whatever model class the provider requests.
 */
package se.valtatix.android.otg.features.settings.voicemessages.touchtonealternatives

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import org.slf4j.Logger

class TouchToneAlternativesViewModelFactory(
    val navHostController: NavHostController,
    private val logger: Logger,
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored, and the cast to T is unchecked.
        return TouchToneAlternativesViewModel(navHostController, logger) as T
    }
}
