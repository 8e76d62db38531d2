/*
 * Runs a foreground service that puts a draggable overlay window over other apps during a phone
 * call. A start intent carrying a PhoneStateNumber triggers a caller lookup. The lookup checks the
 * device phone book first, then the API client's cache, then a remote lookup, and the first match
 * is shown in lookup mode. On creation the service requests the full extension once. After that
 * succeeds, it polls the live extension until the first active call is up, then switches the view
 * to call-action mode. Every Rx subscription goes into one CompositeDisposable kept in the
 * companion object, which an END_CALL local broadcast, callEnded or onDestroy clears.
 */
package se.valtatix.android.otg.module.calloptions

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Binder
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.cache.FileSystemCache
import se.valtatix.android.otg.gcm.NotificationUtils
import se.valtatix.android.otg.receiver.PhoneStateNumber
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.utils.APIClientUtils
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.utils.ExtensionUtils
import se.valtatix.android.otg.shared.utils.ObservableHelper
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.ActiveCallDTO
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.util.RequestConfig

/**
 * Bound clients reach this instance through CallOptionsServiceBinder, for example to call
 * lookupNumber or callEnded directly.
 */
class CallOptionsService : Service() {

    /**
     * Assigned only when the overlay is first added, so the drag handler and removeCalloptionsView
     * can use it only after addCallOptionsView has run.
     */
    private var windowManager: WindowManager? = null

    /**
     * Resolved on first access, which is in onCreate. If it is null, the extension requests and
     * polling are never started, but lookups still work through their own client.
     */
    private val apiClient: APIClient? by lazy { APIClientUtils.tryGetAPIClient(this, ValtatixApplication.loggedInExtension != null) }

    /**
     * Guards addCallOptionsView so the same view is never passed to WindowManager.addView twice,
     * which would throw. It is reset only when the view is actually removed.
     */
    private var addedView = false

    private var callOptionsView: CallOptionsView? = null

    /**
     * A single LayoutParams object is created once and shared by addView, the drag handler and
     * updateViewLayout, so drags change it in place.
     */
    private var params: WindowManager.LayoutParams? = null

    /**
     * Set when polling sees an up call. While it is true, setupMatchingContact only updates the
     * caller text and keeps action mode. callEnded and removeCalloptionsView reset it.
     */
    private var inCall = false

    // Binder
    private val mBinder = CallOptionsServiceBinder()

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    private fun handleSubscription(subscription: Disposable?) {
        subscription?.let { compositeSubscription.add(subscription) }
    }

    /**
     * CompositeDisposable.remove also disposes the removed item, so this cancels an earlier
     * request before its field is replaced.
     */
    private fun removeSubscription(subscription: Disposable?) {
        subscription?.let { compositeSubscription.remove(subscription) }
    }

    /**
     * The foreground notification is posted on every start, before any lookup. A bad or null extra
     * ends up in the catch block and is only logged. The result is the default from super.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showNotification()
        try {
            if (intent != null && intent.hasExtra("PhoneStateNumber")) {
                lookupNumber(intent.getSerializableExtra("PhoneStateNumber") as PhoneStateNumber?)
            }
        } catch (e: Exception) {
            log(this).trace(e.message)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun showNotification() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        NotificationUtils.initChannel(applicationContext, notificationManager)
        val appIcon = Utils.getAppBrandIcon(applicationContext)

        // The same fixed notification id is used on every start, so repeated starts replace one
        // notification instead of adding more.
        startForeground(12349876, NotificationUtils.getNotificationBuilder(this, "CALLWIDGET").setSmallIcon(appIcon).build())
    }

    /**
     * Shows the display name of a matching contact for the incoming number.
     */
    fun lookupNumber(phoneStateNumber: PhoneStateNumber?) {
        // A null argument throws here. onStartCommand catches that, but other callers through the
        // binder must pass a non-null value.
        val number = phoneStateNumber!!.number

        // Numbers of type NO_NUMBER and empty numbers show nothing.
        if (phoneStateNumber.numberType != PhoneStateNumber.NumberType.NO_NUMBER && number.isNotEmpty()) {
            val apiClientLocal: APIClient
            try {
                // Unlike the lazy field, this variant throws when no client is available, and the
                // lookup is then abandoned.
                apiClientLocal = APIClientUtils.getAPIClient(applicationContext, ValtatixApplication.loggedInExtension != null)
            } catch (iae: Exception) {
                iae.printStackTrace()
                log(this).trace(iae.message)
                return
            }

            try {
                // Only a cache not yet restored: restoring again puts older saved data over newer.
                if (!apiClientLocal.cache.hasRestoredVoipUICache()) (apiClientLocal.getCache() as FileSystemCache).restoreCache()
            } catch (iae: Exception) {
                log(this).trace("Failed loading contacts from cache", iae)
            }

            try {
                // The national format of the number is what gets matched against the phone book. A
                // null numberDTO throws and is logged by the outer catch.
                val numberDTO = TvxNumber(phoneStateNumber.number, null).numberDTO
                val phoneContacts = ContactHelper.getPhoneTelephoneBookContacts(applicationContext, numberDTO!!.nationalFormat)
                // A caller already in the device phone book gets no overlay at all.
                if (!phoneContacts.isEmpty()) {
                    return
                }

                // A cached contact is preferred. A cached extension is used only if it carries a
                // contact. Both hits return before any network request.
                val oldContact = apiClientLocal.cache.getContact(numberDTO)
                val oldExtension = apiClientLocal.cache.getExtension(numberDTO)
                if (oldContact != null) {
                    setupMatchingContact(oldContact)
                    return
                } else if (oldExtension != null && oldExtension.contact != null) {
                    setupMatchingContact(oldExtension.contact)

                    return
                }
                // Disposes the previous lookup so a slow reply for an earlier number cannot
                // overwrite the text for this one.
                removeSubscription(mLookUpDisposable)
                mLookUpDisposable = apiClientLocal.getLookup(number)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<List<ContactDTO>>() {
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                SubscriberErrorHandler.handleThrowable(baseContext, log(this), e)
                            }

                            // Only the first result is shown. An empty list leaves the overlay
                            // unchanged.
                            override fun onSuccess(result: List<ContactDTO>) {
                                if (result.size > 0) {
                                    setupMatchingContact(result[0])
                                }
                            }
                        })
                handleSubscription(mLookUpDisposable)
            } catch (e: Exception) {
                e.printStackTrace()
                log(this).trace(e.message)
            }

        }
    }

    /**
     * Outside a call, switches the view to lookup mode and attaches it. During a call, keeps
     * action mode and only changes the text. Relies on onCreate having already built
     * callOptionsView.
     */
    private fun setupMatchingContact(contactDTO: ContactDTO) {
        if (!inCall) {
            callOptionsView!!.showCallLookupMode()
            callOptionsView!!.setTouchLister(touchListener)
            callOptionsView!!.visibility = View.VISIBLE
            addCallOptionsView()
        }
        callOptionsView!!.setCallLookupText(ContactHelper.getContactTitleFromContact(contactDTO, false))
        callOptionsView!!.expand()
    }

    override fun onCreate() {
        super.onCreate()
        log(this).debug("### CALLOPTIONS ")

        // The view and its params are built before any request, because every callback
        // dereferences them.
        setupCalloptionsView(apiClient)

        addStopBroadCastReceiver()

        // The ALL request runs once. Live polling starts only after it succeeds, so an error here
        // means no call actions are ever shown.
        this.apiClient?.let { apiClient ->
            removeSubscription(mALLDisposable)
            mALLDisposable = apiClient.getExtension(RequestConfig(RequestConfig.RequestParam.ALL), ValtatixApplication.getLoggedInKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ExtensionDTO>() {
                        override fun onError(e: Throwable) {
                            SubscriberErrorHandler.handleThrowable(this@CallOptionsService, log(this), e)
                        }

                        override fun onSuccess(result: ExtensionDTO) {
                            SubscriberErrorHandler.okRequest(this@CallOptionsService)
                            startLiveRequests(apiClient)
                        }
                    })
            handleSubscription(mALLDisposable)
        }

    }

    /**
     * The action is compared ignoring case. stopSelf leads to onDestroy, which repeats the
     * unsubscribe and removal steps.
     */
    private var stopServiceReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(END_CALL, ignoreCase = true)) {
                unsubscribe()
                removeCalloptionsView()

                stopSelf()
            }
        }
    }

    private fun addStopBroadCastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(END_CALL)

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopServiceReceiver!!, intentFilter)
    }

    private fun unregisterStopBroadcastReceiver() {
        if (stopServiceReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(stopServiceReceiver!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The view and params are built once per service instance. Later calls only hand the view the
     * current client.
     */
    private fun setupCalloptionsView(apiClient: APIClient?) {
        if (callOptionsView == null) {

            callOptionsView = CallOptionsView(applicationContext)
            // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission.
            // FLAG_NOT_FOCUSABLE leaves key input to the windows behind. FLAG_SHOW_WHEN_LOCKED
            // lets the overlay appear over the lock screen.
            params = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT)
            val lastPosition = callOptionsView!!.getLastPosition()!!
            // A -1 in either saved coordinate means no usable position, so the window is centred.
            // For example, (-1, 300) centres it, while (120, 400) places it at x=120, y=400.
            if (lastPosition.first != null && lastPosition.first == -1 || lastPosition.second != null && lastPosition.second == -1) {
                params!!.gravity = Gravity.CENTER

            } else {
                params!!.x = lastPosition.first!!
                params!!.y = lastPosition.second!!
            }
        }
        callOptionsView?.setApiClient(apiClient)
    }

    /**
     * Polls the live extension until an active call is up, then shows the call actions.
     */
    private fun startLiveRequests(apiClient: APIClient) {
        // Each emitted extension is delayed by this many milliseconds before it reaches the main
        // thread. The repeat policy receives the same 2000 as a literal.
        val WAIT_PERIOD = 2000
        removeSubscription(mPeriodicDisposable)
        val observable = apiClient.getExtension(RequestConfig(RequestConfig.RequestParam.LIVE), ValtatixApplication.getLoggedInKey())
                .repeatWhen { objectFlowable ->
                    ObservableHelper.getRepeatWhenPolicy(objectFlowable, 2000, this@CallOptionsService)
                }
                .delay(WAIT_PERIOD.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // Only the first active call is checked. If it is not UP, or the mobile subscription is
        // not traffic-controlled, polling simply continues.
        mPeriodicDisposable = observable.subscribe(
                { extension ->
                    if (extension.activeCalls != null && extension.activeCalls.size > 0) {
                        val mobileSubscriptionEnabled = extension.mobileSubscription.trafficControlled
                        if (mobileSubscriptionEnabled && extension.activeCalls!![0].state === ActiveCallDTO.ActiveCallState.UP) {
                            inCall = true
                            callOptionsView?.showCallActionMode(extension.sipInfo)
                            callOptionsView?.displayToggle(ExtensionUtils.canToggle(extension))
                            callOptionsView?.setTouchLister(touchListener)
                            callOptionsView?.visibility = View.VISIBLE
                            addCallOptionsView()
                            // Polling stops itself from inside its own onNext once action mode is
                            // shown.
                            removeSubscription(mPeriodicDisposable)
                        }

                    }

                },
                { throwable ->
                    SubscriberErrorHandler.handleThrowable(baseContext, log(this@CallOptionsService), throwable)
                })
        handleSubscription(mPeriodicDisposable)
    }

    /**
     * Synchronized on the service instance, so the addedView check and set cannot interleave.
     */
    @Synchronized
    private fun addCallOptionsView() {
        if (!addedView) {
            windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager!!.addView(callOptionsView, params)
            addedView = true

            callOptionsView!!.fadeinCircle()
        }
    }

    /**
     * SubscriptionHandler
     */
    private fun unsubscribe() {
        // clear disposes every tracked request but, unlike dispose, leaves the shared composite
        // usable for later additions and later service instances.
        compositeSubscription.clear()
    }

    /**
     * Stops every request, including polling, but leaves the overlay attached.
     */
    fun callEnded() {
        inCall = false
        unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe()
        removeCalloptionsView()
        stopForeground(Service.STOP_FOREGROUND_REMOVE)

        unregisterStopBroadcastReceiver()
    }

    /**
     * Removes the view if it is attached, otherwise only hides it. Both paths drop the foreground
     * notification, and addedView is reset only when the view is actually removed.
     */
    private fun removeCalloptionsView() {
        inCall = false
        if (callOptionsView != null && windowManager != null && ViewCompat.isAttachedToWindow(callOptionsView!!)) {
            windowManager!!.removeView(callOptionsView)
            addedView = false
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            callOptionsView?.visibility = View.GONE
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        }
    }

    /**
     * Returns the live service object, so it only works for clients in the same process.
     */
    inner class CallOptionsServiceBinder : Binder() {
        val service: CallOptionsService
            get() = this@CallOptionsService
    }

    /**
     * Drags the overlay window; a touch without movement is treated as a click.
     */
    var touchListener: View.OnTouchListener = object : View.OnTouchListener {
        // Window position and raw touch point captured on ACTION_DOWN. All drag offsets are
        // measured from these values, not from the previous move.
        private var initialX: Int = 0
        private var initialY: Int = 0
        private var initialTouchX: Float = 0.toFloat()
        private var initialTouchY: Float = 0.toFloat()
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Reset on every new touch so that a tap after a drag can still click.
                    moved = false

                    initialX = params!!.x
                    initialY = params!!.y

                    initialTouchX = event.rawX
                    initialTouchY = event.rawY

                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // A touch that never passed the drag threshold is delivered as a click. Every
                    // handled event returns true, so the view keeps receiving the gesture.
                    if (!moved) {
                        v.performClick()
                        moved = false
                    }
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dm = resources.displayMetrics

                    // Finger displacement in pixels since ACTION_DOWN, in both directions.
                    val downXIncludingOffsetError = initialTouchX - event.rawX
                    val downYIncludingOffsetError = initialTouchY - event.rawY

                    val distance = Math.sqrt(
                            Math.pow(downXIncludingOffsetError.toDouble(), 2.0) + Math.pow(downYIncludingOffsetError.toDouble(), 2.0))
                    // Converting to dp makes the threshold independent of screen density. At
                    // density 2.0, a 20 px diagonal move gives about 28.3 px, or 14.1 dp, which is
                    // no drag. A 40 px diagonal move gives 56.6 px, or 28.3 dp, which drags.
                    val density = distance / dm.density

                    if (density > 15) {
                        moved = true
                        // New position = start position + finger offset, so the window follows the
                        // finger without jumping. The position is saved on each move so the next
                        // setupCalloptionsView restores it.
                        params!!.x = initialX + (event.rawX - initialTouchX).toInt()
                        params!!.y = initialY + (event.rawY - initialTouchY).toInt()

                        windowManager!!.updateViewLayout(callOptionsView, params)
                        callOptionsView!!.saveLastPosition(params!!.x, params!!.y)
                    }
                    return true
                }
            }
            // Other actions, such as ACTION_CANCEL, are not consumed.
            return false
        }
    }

    /**
     * Holds the latest caller lookup so a new lookup can cancel it first.
     */
    private var mLookUpDisposable: Disposable? = null

    private var mALLDisposable: Disposable? = null

    /**
     * Holds the live polling subscription. It is disposed when an up call is found or when
     * everything is cleared.
     */
    private var mPeriodicDisposable: Disposable? = null

    // Subscription handling
    companion object {
        /**
         * Lives in the companion object, so all service instances share one composite, and
         * clearing it from any instance cancels everything in it.
         */
        private var compositeSubscription: CompositeDisposable = CompositeDisposable()

        /**
         * The local broadcast action that tears the service down. It is matched ignoring case.
         */
        var END_CALL = "phone_state_receiver_call_ended"
    }
}
