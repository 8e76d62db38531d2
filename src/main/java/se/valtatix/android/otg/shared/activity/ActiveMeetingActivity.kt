/*
 * Activities built on this base subscribe to the shared event bus when created and release that
 * subscription when destroyed. Each bus message is checked for the two conference-state strings,
 * which are forwarded to the subclass's display or hide hook on the UI thread. Errors from the
 * stream go to SubscriberErrorHandler with this class's logger.
 */
package se.valtatix.android.otg.shared.activity

import android.os.Bundle
import io.reactivex.disposables.Disposable
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.utils.ValtatixEventBus

/**
 * Base class for activities that will react when an active meeting is ongoing
 */
abstract class ActiveMeetingActivity : BaseActivity() {

    companion object {
        private val LOG = LoggerFactory.getLogger(ActiveMeetingActivity::class.java)
    }

    /**
     * Null until onCreate subscribes; disposing it in onDestroy stops events from reaching this
     * activity after it is gone.
     */
    private var conferenceEventSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerActiveConferenceReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (conferenceEventSubscription != null && (conferenceEventSubscription?.isDisposed == false)) {
            conferenceEventSubscription?.dispose()
        }
    }

    private fun registerActiveConferenceReceiver() {
        val eventBus = ValtatixEventBus.publisher

        conferenceEventSubscription = eventBus
            .subscribe({ message ->

                if (message is String) {
                    // Only these two string messages change the meeting state; all other messages,
                    // and non-string ones, are ignored.
                    if (message.equals("com.valtatix.android.flow.videoconference_established")) {
                        // The subscription sets no scheduler, so the callback may run off the main
                        // thread; runOnUiThread moves the hook call onto it.
                        runOnUiThread {
                            displayActiveMeeting()
                        }
                    } else if (message.equals("com.valtatix.android.flow.videoconference_service_stopped")) {
                        runOnUiThread {
                            hideActiveMeeting()
                        }
                    }
                }
            }, { t ->
                SubscriberErrorHandler.handleThrowable(this, LOG, t)
            }
            )
    }

    /**
     * Called here only through runOnUiThread, so implementations may update views directly.
     */
    abstract fun displayActiveMeeting()

    abstract fun hideActiveMeeting()
}
