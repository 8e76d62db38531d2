/*
 * Shows a web page from the fragment's "URL" argument in a WebView with JavaScript turned on, and
 * exposes an object named ValtatixApp to the page's scripts. When the page calls finish, the call
 * is posted to the UI thread and passed to the listener set through setListener. The WebView is
 * assigned to fragmentRootView before the superclass's onCreateView returns the view.
 */
package se.valtatix.android.otg.features.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment

/**
 * A page of the company web app (the argument "URL") in a web view; the page tells the listener
 * when it is done by calling ValtatixApp.finish().
 */
class WebAppFragment : ValtatixSecondPaneFragment() {

    interface WebappFragmentListener {
        fun onWebappSettingsFinish()
    }

    private var listener: WebappFragmentListener? = null

    fun setListener(listener: WebappFragmentListener) {
        this.listener = listener
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            addJavascriptInterface(object {
                @JavascriptInterface
                fun finish() {
                    // JavaScript interface methods run on a background thread of the WebView, so
                    // post moves the callback to the UI thread. With no listener set, the call
                    // does nothing.
                    post { listener?.onWebappSettingsFinish() }
                }
            }, "ValtatixApp")
            // Nothing is loaded when the argument is missing.
            arguments?.getString("URL")?.let { loadUrl(it) }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
