/*
 * Base fragment for the main activity's screens, expecting the root view to be inflated before
 * onCreateView runs. It wires the shared main toolbar from that view, and on each resume shows the
 * logged-in extension's status there. The root view reference is dropped in both onDestroyView and
 * onDestroy.
 */
package se.valtatix.android.otg.shared.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.view.ValtatixMainToolbar
import se.valtatix.api.internal.dto.ExtensionDTO

open class MainActivityFragment : LoggedInFragment() {

    protected var fragmentRootView: View? = null

    protected lateinit var valtatixMainToolbar: ValtatixMainToolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Precondition: fragmentRootView is already inflated and contains valtatix_main_toolbar.
        valtatixMainToolbar = fragmentRootView!!.findViewById(R.id.valtatix_main_toolbar)
        val toolbar: Toolbar? = fragmentRootView!!.findViewById(R.id.toolbar_main_activity)
        // Zeroes the toolbar's start and end content insets; if the layout has no such toolbar,
        // the safe call skips this.
        toolbar?.setContentInsetsAbsolute(0, 0)
        return fragmentRootView
    }

    override fun onResume() {
        super.onResume()
        // Requires ValtatixApplication.loggedInExtension to be set whenever the fragment resumes; a
        // null value throws here.
        updateLoggedInUserStatus(ValtatixApplication.loggedInExtension!!)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no view reference once its view is torn down.
        fragmentRootView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        fragmentRootView = null
        super.onDestroy()
    }

    /**
     * Needs onCreateView to have run first, since valtatixMainToolbar is lateinit and throws when
     * unset.
     */
    fun updateLoggedInUserStatus(extension: ExtensionDTO) {
        valtatixMainToolbar.updateLoggedInUserStatus(extension)
    }
}
