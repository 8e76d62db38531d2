/*
 * Base for screens that show one queue. onCreate reads a QueueEntityKey from the arguments and
 * looks up the matching QueueDTO in the API client's cache. onResume then renders it through the
 * subclass's setQueueInfo, or goes back if none was found. requestQueue and updateQueueDTO each
 * run an API call on the io scheduler, receive the result on the main thread and pass it to
 * setQueueInfo. Each keeps its latest observer in its own field, so a new call removes the
 * previous subscription of the same kind first.
 */
package se.valtatix.android.otg.features.queue

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.ktextensions.showSnackBar
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.api.internal.dto.MultitenantQueueDTO
import se.valtatix.api.internal.dto.QueueDTO
import se.valtatix.api.internal.entity.QueueEntityKey
import se.valtatix.api.internal.util.RequestConfig

abstract class QueueFragment : ValtatixSecondPaneFragment() {
    protected var mQueueDTO: QueueDTO? = null
    var mQueueEntityKey: QueueEntityKey? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mQueueEntityKey = arguments?.getSerializable(EXTRA_DATA) as QueueEntityKey
        // The queue comes only from the cache here; if the cache has no entry for the key,
        // mQueueDTO stays null and initializeGUI later leaves the screen.
        mQueueEntityKey?.let { mQueueDTO = ValtatixApplication.getApiClient().getCache().getQueue(it) }
    }

    override fun onResume() {
        initializeGUI()
        // Use this fragment's class loader as the thread's context class loader
        Thread.currentThread().contextClassLoader = QueueFragment::class.java.classLoader
        super.onResume()
    }

    protected fun initializeGUI() {
        // With no cached queue there is nothing to render, so the screen backs out instead of
        // calling setQueueInfo.
        if (mQueueDTO == null) {
            onBackBtnClicked()
        } else {
            setQueueInfo(mQueueDTO!!)
        }
    }

    protected abstract fun setQueueInfo(queueDTO: QueueDTO?)

    internal var updateQueueDisposable: DisposableSingleObserver<QueueDTO>? = null
    internal var requestQueueDisposable: DisposableSingleObserver<QueueDTO>? = null

    fun requestQueue(queueEntityKey: QueueEntityKey) {
        val queue = ValtatixApplication.getApiClient().getQueue(
            RequestConfig(
                RequestConfig.RequestParam.ALL,
                RequestConfig.RequestParam.CONTACT,
                RequestConfig.RequestParam.SETTINGS
            ), queueEntityKey
        )

        // Drops the previous request observer, so only the latest request can call setQueueInfo.
        removeSubscription(requestQueueDisposable)
        val observer = object : DisposableSingleObserver<QueueDTO>() {
            override fun onError(e: Throwable) {
                SubscriberErrorHandler.handleThrowable(implementersContext, LOG, e)
            }

            override fun onSuccess(queueDTO: QueueDTO) {
                // The emitted queueDTO is not used; the view is refreshed from the cache entry for
                // the same key.
                val cachedQueue = ValtatixApplication.getApiClient().cache.getQueue(queueEntityKey)
                setQueueInfo(cachedQueue)
                SubscriberErrorHandler.okRequest(implementersContext)
            }
        }

        queue.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

        // Stored so that the next requestQueue call can remove this observer.
        requestQueueDisposable = observer
        handleSubscription(observer)
    }

    protected fun updateQueueDTO(queueDTO: QueueDTO) {
        val queueUpdate = ValtatixApplication.getApiClient().updateQueueDTO(queueDTO)

        // Same rule as in requestQueue: only the newest update may report its result or show the
        // failure snackbar.
        removeSubscription(updateQueueDisposable)
        updateQueueDisposable = object : DisposableSingleObserver<QueueDTO>() {
            override fun onError(e: Throwable) {
                showSnackBar(R.string.failed_to_update_queue)
                SubscriberErrorHandler.handleThrowable(implementersContext, LOG, e)
            }

            override fun onSuccess(queueDTO: QueueDTO) {
                setQueueInfo(queueDTO)
                SubscriberErrorHandler.okRequest(implementersContext)
            }
        }

        queueUpdate.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(updateQueueDisposable!!)

        handleSubscription(updateQueueDisposable)
    }

    companion object {
        val EXTRA_DATA = "DATA"
        private val LOG = LoggerFactory.getLogger(QueueFragment::class.java)

        fun createEmptyQueueWithKeyFromQueueDTO(queueDTO: QueueDTO): QueueDTO {
            // Keeps the MultitenantQueueDTO subtype, so the empty copy carries only the key but
            // matches the source's type.
            val newQueue =
                if (queueDTO is MultitenantQueueDTO) MultitenantQueueDTO() else QueueDTO()
            newQueue.key = queueDTO.key
            return newQueue
        }
    }
}
