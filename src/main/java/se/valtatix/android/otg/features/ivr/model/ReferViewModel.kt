package se.valtatix.android.otg.features.ivr.model

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import se.valtatix.android.otg.features.service.ReferItem
import se.valtatix.android.otg.features.service.model.PBXRepository
import se.valtatix.api.internal.dto.ReferDTO
import se.valtatix.api.internal.entity.ReferEntityKey

/** The IVR menu with this key: as the cache holds it, then as the server sends it. */
class ReferViewModel(key: String, val logger: Logger) : ViewModel() {
    val repository = PBXRepository(logger)
    private val referKey = ReferEntityKey(key)
    private val _refer = mutableStateOf(ReferItem(repository.localDataSource.getRefer(referKey) ?: ReferDTO().also { it.key = referKey }))
    val refer: State<ReferItem> = _refer

    /** The menu's name, for the top bar. */
    val title: String
        get() = refer.value.displayName.orEmpty()

    init {
        viewModelScope.launch {
            repository.request(repository.refer(referKey), successHandler = { _refer.value = ReferItem(it) })
        }
    }
}
