/*
 * Loads everything the services tab lists. services() wraps a refresh in tvxFlow and gives
 * cached() as the local path. The refresh fetches each kind of service from the server, then
 * returns cached() as well, so the data it hands on is read from the local data source on both
 * paths. PBXData bundles the six lists.
 */
package se.valtatix.android.otg.features.service.model

import kotlinx.coroutines.flow.Flow
import org.slf4j.Logger
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.api.internal.dto.ChannelDTO
import se.valtatix.api.internal.dto.ConferenceDTO
import se.valtatix.api.internal.dto.FavoriteDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.dto.ReferDTO
import se.valtatix.api.internal.dto.VoicemailDTO
import se.valtatix.api.internal.entity.ReferEntityKey
import se.valtatix.api.internal.util.RequestConfig

/** The company's services, as the services tab lists them. */
data class PBXData(
    val favorites: List<FavoriteDTO>,
    val queues: List<QueueDTO>,
    val refers: List<ReferDTO>,
    val conferences: List<ConferenceDTO>,
    val voicemails: List<VoicemailDTO>,
    val channels: List<ChannelDTO>
)

/** The services: from the cache first, then from the server, which stores them in the cache. */
class PBXRepository(override val logger: Logger) : BaseRepository() {

    fun services(): Flow<PBXData> = tvxFlow(forceLoadFromLocal = { cached() }) {
        // Favorites are the only result written to the cache here; the results of the other
        // fetches are not used here, and cached() reads whatever the local data source holds after
        // them.
        localDataSource.updateFavorites(RequestConfig(RequestConfig.RequestParam.ALL), remoteDataSource.fetchFavorites(RequestConfig(RequestConfig.RequestParam.ALL)))
        remoteDataSource.fetchQueues()
        remoteDataSource.fetchRefers()
        remoteDataSource.fetchConferences()
        remoteDataSource.fetchVoicemails()
        remoteDataSource.fetchCustomerWidgetChannels()
        cached()
    }

    /**
     * Fetched from the server only; no local path is given to tvxFlow.
     */
    fun refer(key: ReferEntityKey): Flow<ReferDTO> = tvxFlow { remoteDataSource.fetchRefer(key) }

    /**
     * Builds six lists from the local data source, and each null becomes an empty list, so
     * consumers never get null.
     */
    private fun cached() = with(localDataSource) {
        PBXData(favorites.orEmpty(), queues.orEmpty(), refers.orEmpty(), conferences.orEmpty(), voicemails.orEmpty(), customerWidgetChannels.orEmpty())
    }
}
