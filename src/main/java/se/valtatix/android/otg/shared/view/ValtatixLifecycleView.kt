package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A view that runs requests of its own: those handed to handleSubscription end when it leaves the window. */
open class ValtatixLifecycleView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    private val subscriptions = CompositeDisposable()

    fun handleSubscription(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    override fun onDetachedFromWindow() {
        subscriptions.clear()
        super.onDetachedFromWindow()
    }
}
