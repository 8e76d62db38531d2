package se.valtatix.android.otg.shared.viewmodels

import androidx.lifecycle.ViewModel
import org.slf4j.Logger
import se.valtatix.android.otg.shared.repositories.BaseRepository

/** A view model that reads and writes its data through one repository. */
abstract class RepositoryViewModel<R : BaseRepository>(val repository: R) : ViewModel() {
    abstract val logger: Logger
}
