/*
 * Serves extensions to callers as flows, and each remote result is stored through the local data
 * source before it is emitted. The list flow runs through tvxFlow with a 5000 ms period and a
 * local read as its fallback. The single-extension flow emits the local value first and the stored
 * remote value second. Three more methods wrap separately built blocks in flows, passing the
 * repository itself to each builder.
 */
package se.valtatix.android.otg.shared.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.slf4j.Logger
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.MobileSubscriptionDTO
import se.valtatix.api.internal.dto.SimCardDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.util.RequestConfig

class ExtensionsRepository(override val logger: Logger) : BaseRepository() {

    /**
     * Passes the local read as forceLoadFromLocal and fetchExtensions as the fetch step, so each
     * remote fetch in this flow is also stored locally.
     */
    suspend fun getExtensions(): Flow<List<ExtensionDTO>?> {
        return tvxFlow(periodicTimerMs = 5000, forceLoadFromLocal =
        {
            localDataSource.getExtensions()
        }) {
            fetchExtensions()
        }
    }

    /**
     * Fetches the colleagues (live, with their contacts) and stores them (blocking). The value is
     * what the local source returns after storing, not the raw remote result.
     */
    fun fetchExtensions(): List<ExtensionDTO>? {
        val apiRequestConfig =
            RequestConfig(RequestConfig.RequestParam.LIVE, RequestConfig.RequestParam.CONTACT)
        val extensionsResult = remoteDataSource.fetchExtensions(apiRequestConfig)
        return localDataSource.updateExtensions(apiRequestConfig, extensionsResult)
    }

    /**
     * Emits exactly two pairs in order: first the local entry with false, then the entry returned
     * after storing the remote result (fetched with ALL as well) with true. If the remote fetch
     * throws, the collector gets only the first pair and then the exception.
     */
    suspend fun getExtension(extensionEntityKey: ExtensionEntityKey): Flow<Pair<ExtensionDTO?, Boolean>> =
        flow {
            // Load from local.
            emit(Pair(localDataSource.getExtension(extensionEntityKey), false))

            // Load from remote.
            val apiRequestConfig =
                RequestConfig(
                    RequestConfig.RequestParam.LIVE,
                    RequestConfig.RequestParam.CONTACT,
                    RequestConfig.RequestParam.ALL
                )
            val extensionResult = remoteDataSource.fetchExtension(apiRequestConfig, extensionEntityKey)
            emit(Pair(localDataSource.updateExtension(apiRequestConfig, extensionResult), true))
        }

    suspend fun updateShowPosition(value: Boolean): Flow<Boolean> = flow(updateShowPositionBlock(value, this))

    suspend fun mobileSubscriptionUpdateState(value: Boolean): Flow<Boolean> = flow(mobileSubscriptionUpdateStateBlock(value, this))

    suspend fun mobileSubscriptionRoamingReset(simCardDTO: SimCardDTO): Flow<MobileSubscriptionDTO> = flow(mobileSubscriptionRoamingResetBlock(simCardDTO, this))
}
