/*
 * Polls the API for extensions on an RxJava interval. On each tick, on an io thread, it fetches
 * extensions with requestConfig, stores them in the cache and keeps those whose keys the subclass
 * lists. It hands the result to extensionsReceived on the main thread. The subscription is
 * registered with the view through handleSubscription, and stopFetching removes and disposes it.
 */
package se.valtatix.android.otg.shared.presenters

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.basecontracts.BaseContract
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.util.RequestConfig

/** A presenter that keeps the presence of some extensions up to date: it fetches them every interval ms. */
abstract class ExtensionLiveStatusPresenter(private val view: BaseContract.View) {
    private var requestConfig = RequestConfig(RequestConfig.RequestParam.CONTACT, RequestConfig.RequestParam.LIVE)
    private var fetching: Disposable? = null

    var interval: Long = 5000

    fun setRequestConfig(config: RequestConfig) {
        requestConfig = config
    }

    /** Starts (again) fetching the extensions of getExtensionKeys, at once and then every interval. */
    fun fetchExtensionsPeriodically() {
        // The previous subscription is disposed first, so calling this again never leaves two
        // polling loops running.
        stopFetching()
        // interval is read here, so a change to it takes effect only on the next start.
        fetching = Observable.interval(0, interval, TimeUnit.MILLISECONDS, Schedulers.io())
            .map {
                val apiClient = ValtatixApplication.apiClient
                // The keys are read again on every tick, so a change to getExtensionKeys shows at
                // the next fetch.
                val keys = getExtensionKeys()
                apiClient.cache.updateExtensions(requestConfig, apiClient.fetchExtensions(requestConfig)).filter { it.key in keys }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ extensionsReceived(it) }, {})
        view.handleSubscription(fetching)
    }

    /** Stops fetching. */
    fun stopFetching() {
        view.removeSubscription(fetching)
        fetching?.dispose()
    }

    open fun updatePresencePeriodically() {
        fetchExtensionsPeriodically()
    }

    abstract fun extensionsReceived(extensions: List<ExtensionDTO>)

    abstract fun getExtensionKeys(): List<ExtensionEntityKey>
}
