package se.valtatix.android.otg.shared.repositories

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import java.io.IOException
import javax.ws.rs.ProcessingException
import kotlin.time.Duration
import org.slf4j.Logger
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler

/** How often a failed request is tried again when the network failed. */
enum class RetryPolicy(val retries: Long) {
    None(0),
    Default(3)
}

/** The base of the app's repositories: a Fetcher with the request pattern its view models use. */
abstract class BaseRepository : Fetcher {
    abstract val logger: Logger

    /** False while the app is in the background. */
    var appIsResumed: Boolean = true

    /**
     * Collects the API flow: each value goes to successHandler; a failure is retried as the policy
     * says when the network failed, then goes to SubscriberErrorHandler and errorHandler. progress
     * is told when the request starts (true) and ends (false).
     */
    suspend fun <T> request(
        apiFlow: Flow<T>,
        requestRetry: RetryPolicy = RetryPolicy.Default,
        progress: (Boolean) -> Unit = {},
        successHandler: (T) -> Unit = {},
        errorHandler: (Throwable) -> Unit = {}
    ) {
        apiFlow
            .retryWhen { cause, attempt ->
                val retry = attempt < requestRetry.retries && (cause is ProcessingException || cause is IOException)
                if (retry) delay(1000 * (attempt + 1))
                retry
            }
            .onStart { progress(true) }
            .onCompletion { progress(false) }
            .catch { error ->
                SubscriberErrorHandler.handleThrowable(ValtatixApplication.appContext, logger, error)
                errorHandler(error)
            }
            .collect { successHandler(it) }
    }
}

/** Emits every period, starting at once. */
fun tickerFlow(period: Duration): Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(period)
    }
}
