package se.valtatix.android.otg.shared.repositories

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.cache.Cache
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.FavoriteDTO

/** Reads data locally from the cache and remotely from the API. */
interface Fetcher {
    val localDataSource: Cache get() = ValtatixApplication.apiClient.cache
    val remoteDataSource: APIClient get() = ValtatixApplication.apiClient

    /** Where an emitted value came from. */
    enum class ResultType { LOCAL, SERVER }

    /**
     * Emits the local value first when forceLoadFromLocal is given, then the fetched one; with a
     * period, fetches again after each period for as long as the flow is collected. A failed
     * periodic fetch goes to SubscriberErrorHandler and the flow goes on.
     */
    fun <T> tvxFlow(
        periodicTimerMs: Long = -1,
        forceLoadFromLocal: (suspend (ResultType) -> T)? = null,
        fetch: suspend (ResultType) -> T
    ): Flow<T> = flow {
        forceLoadFromLocal?.let { emit(it(ResultType.LOCAL)) }
        if (periodicTimerMs <= 0) return@flow emit(fetch(ResultType.SERVER))
        while (true) {
            runCatching { fetch(ResultType.SERVER) }
                .onSuccess { emit(it) }
                .onFailure { error ->
                    if (error is CancellationException) throw error
                    SubscriberErrorHandler.handleThrowable(ValtatixApplication.appContext, log(Fetcher::class.java), error)
                }
            delay(periodicTimerMs)
        }
    }.flowOn(Dispatchers.IO)
}

/** Adds an extension or a contact to the favourites on the server; APIClient.addFavorite stores it in the cache. */
fun addFavoriteFetcher(fetcher: Fetcher, item: Any): suspend (Fetcher.ResultType) -> FavoriteDTO = {
    fetcher.remoteDataSource.addFavorite(item).blockingGet()
}
