/*
 * Gives any Fetcher default favorite operations, each built with tvxFlow so that remote results
 * are reconciled with the local data source.
 */
package se.valtatix.android.otg.shared.repositories

import kotlinx.coroutines.flow.Flow
import se.valtatix.api.internal.dto.FavoriteDTO
import se.valtatix.api.internal.util.RequestConfig

interface FavoritesRepository : Fetcher {

    @Suppress("unused")
    suspend fun addFavorite(item: Any): Flow<FavoriteDTO> {
        return tvxFlow(fetch = addFavoriteFetcher(this, item))
    }

    suspend fun favorites(periodic: Boolean = false): Flow<Pair<List<FavoriteDTO>, Fetcher.ResultType>> {

        // Each emission pairs the stored list with the ResultType that tvxFlow hands to the
        // lambda, so collectors can tell which path produced it. The period is 5000 ms when
        // periodic is true and -1 otherwise.
        return tvxFlow(
            periodicTimerMs = if (periodic) 5000 else -1,
            forceLoadFromLocal = { resultType -> Pair(localDataSource.getFavorites(), resultType) },
            fetch = { resultType ->
                val apiRequestConfig = RequestConfig(RequestConfig.RequestParam.CONTACT)
                val favoritesResult = remoteDataSource.fetchFavorites(apiRequestConfig)
                Pair<List<FavoriteDTO>, Fetcher.ResultType>(
                    localDataSource.updateFavorites(apiRequestConfig, favoritesResult),
                    resultType
                )
            }
        )
    }

    suspend fun removeFavorite(favorite: FavoriteDTO): Flow<Boolean> {
        return tvxFlow(fetch = {
            try {
                remoteDataSource.deleteFavorite(favorite)
                localDataSource.removeFavorite(favorite)
            } catch (e: Exception) {
                // An IllegalArgumentException still removes the local copy and emits that result.
                // Any other exception emits false without retrying the local removal.
                if (e is IllegalArgumentException) {
                    localDataSource.removeFavorite(favorite)
                } else {
                    false
                }
            }
        })
    }
}
