/*
 * Keeps a text bar in sync with VoipStub. While attached to a window, it listens on the app event
 * bus for call-state changes. On each change it rewrites the text with the last call and shows the
 * bar only while a call is ongoing.
 */
package se.valtatix.android.otg.module.activecall

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.utils.ValtatixEventBus
import se.valtatix.stubs.VoipStub

/** The bar that shows the ongoing call above the content: the number called, while the VoIP layer has a call. */
class ActiveCallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var callStateSubscription: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Events are observed on the main thread because showCallState changes the view.
        callStateSubscription = ValtatixEventBus.publisher
            .filter { it == VoipStub.CALL_STATE_CHANGED }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showCallState() }
        // Runs once immediately so the bar is correct before any event arrives.
        showCallState()
    }

    override fun onDetachedFromWindow() {
        // Disposing on detach stops updates to a view that is off screen; the next attach
        // subscribes again.
        callStateSubscription?.dispose()
        super.onDetachedFromWindow()
    }

    private fun showCallState() {
        // The text is refreshed even when the bar is about to be hidden.
        text = context.getString(R.string.active_call, VoipStub.lastCall)
        visibility = if (VoipStub.inCall) VISIBLE else GONE
    }
}
