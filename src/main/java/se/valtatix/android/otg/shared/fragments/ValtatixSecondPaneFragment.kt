package se.valtatix.android.otg.shared.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.view.ValtatixToolbarView

/**
 * A screen opened from a main one: in the two-pane layout it shows in the second pane, beside the
 * main screen. Its layout has a ValtatixToolbarView (valtatix_toolbar_view) with back and a title.
 * Subclasses assign fragmentRootView in onCreateView before calling super, which returns it.
 */
open class ValtatixSecondPaneFragment : LoggedInFragment() {

    protected var fragmentRootView: View? = null

    lateinit var valtatixToolbarView: ValtatixToolbarView

    /** The toolbar's title; setting it once the toolbar is set up shows it at once. */
    var toolbarTitle: String? = null
        set(value) {
            field = value
            if (::valtatixToolbarView.isInitialized) valtatixToolbarView.setTitle(value.orEmpty())
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        fragmentRootView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ValtatixToolbarView>(R.id.valtatix_toolbar_view)?.let {
            valtatixToolbarView = it
            setupToolbar()
        }
    }

    /** Back goes to onBackBtnClicked, the right text to onRightTextClicked; subclasses add title and text. */
    open fun setupToolbar() {
        valtatixToolbarView.setUp(this, true)
        toolbarTitle?.let { valtatixToolbarView.setTitle(it) }
    }

    override fun onDestroyView() {
        fragmentRootView = null
        super.onDestroyView()
    }
}
