package se.valtatix.android.otg.module.calloptions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import se.valtatix.android.otg.R
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.SipInfoDTO

/**
 * The call overlay: a bubble that can be dragged and tapped open, showing who calls (lookup mode)
 * or, once the call is up, the call actions (action mode).
 */
class CallOptionsView(context: Context) : FrameLayout(context) {

    private val circle: View
    private val panel: View
    private val lookupText: TextView
    private val toggle: View
    private var apiClient: APIClient? = null
    private var toggleDisposable: Disposable? = null
    private val preferences = context.getSharedPreferences("call_options", Context.MODE_PRIVATE)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_call_options, this, true)
        circle = findViewById(R.id.call_options_circle)
        panel = findViewById(R.id.call_options_panel)
        lookupText = findViewById(R.id.call_options_lookup_text)
        toggle = findViewById(R.id.call_options_toggle)
        circle.setOnClickListener { panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
        toggle.setOnClickListener { toggleCall() }
    }

    fun setApiClient(apiClient: APIClient?) {
        this.apiClient = apiClient
    }

    /** The bubble's saved window position; -1 for none. */
    fun getLastPosition(): Pair<Int?, Int?>? = Pair(preferences.getInt("x", -1), preferences.getInt("y", -1))

    fun saveLastPosition(x: Int, y: Int) {
        preferences.edit().putInt("x", x).putInt("y", y).apply()
    }

    fun setTouchLister(listener: OnTouchListener) {
        circle.setOnTouchListener(listener)
    }

    fun showCallLookupMode() {
        lookupText.visibility = View.VISIBLE
        toggle.visibility = View.GONE
    }

    fun setCallLookupText(text: String) {
        lookupText.text = text
    }

    fun expand() {
        panel.visibility = View.VISIBLE
    }

    /** The actions on the call that is up; the backend moves a call to the app's SIP registration (sipInfo). */
    fun showCallActionMode(@Suppress("UNUSED_PARAMETER") sipInfo: SipInfoDTO?) {
        expand()
    }

    /** Shows the action that moves the call between the mobile line and the app. */
    fun displayToggle(show: Boolean) {
        toggle.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun fadeinCircle() {
        circle.alpha = 0f
        circle.animate().alpha(1f).setDuration(300).start()
    }

    private fun toggleCall() {
        val client = apiClient ?: return
        toggleDisposable?.dispose()
        toggleDisposable = client.toggleCall()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ displayToggle(false) }, { SubscriberErrorHandler.handleThrowable(context, log(), it) })
    }

    override fun onDetachedFromWindow() {
        toggleDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
