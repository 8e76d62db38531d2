package se.valtatix.android.otg.shared.repositories

import kotlinx.coroutines.flow.FlowCollector
import se.valtatix.api.internal.dto.MobileSubscriptionDTO
import se.valtatix.api.internal.dto.SimCardDTO
import se.valtatix.api.internal.util.RequestConfig

/** Saves whether colleagues see the user's position; emits the saved value. */
fun updateShowPositionBlock(value: Boolean, repository: ExtensionsRepository): suspend FlowCollector<Boolean>.() -> Unit = {
    val config = RequestConfig(RequestConfig.RequestParam.SETTINGS)
    val extension = repository.localDataSource.updateExtension(config, repository.remoteDataSource.updateShowPosition(value))
    emit(extension?.showPosition == true)
}

/** Saves the mobile subscription's state; emits the saved value. */
fun mobileSubscriptionUpdateStateBlock(value: Boolean, repository: ExtensionsRepository): suspend FlowCollector<Boolean>.() -> Unit = {
    emit(repository.remoteDataSource.updateMobileSubscriptionState(value).trafficControlled == true)
}

/** Resets the roaming of the SIM card; emits the subscription after it. */
fun mobileSubscriptionRoamingResetBlock(simCardDTO: SimCardDTO, repository: ExtensionsRepository): suspend FlowCollector<MobileSubscriptionDTO>.() -> Unit = {
    emit(repository.remoteDataSource.resetRoaming(simCardDTO))
}
