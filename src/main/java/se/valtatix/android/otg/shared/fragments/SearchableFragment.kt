/*
 * Adds toolbar search to the main fragment, filtering either a Filterable set by a subclass or a
 * view-model string. onViewCreated wires the SearchView from toolbarBinding, which subclasses must
 * set first. onResume attaches the query, focus and open listeners and onPause detaches them,
 * recording whether a query was active so the next resume can restore search mode and reapply it.
 * Entering search hides the status content and more menu and pins the SearchView to the back
 * arrow; the SearchView's close listener reverses this. Subclasses hook in through the open
 * methods.
 */
package se.valtatix.android.otg.shared.fragments

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Filterable
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import java.util.concurrent.atomic.AtomicReference
import se.valtatix.android.otg.R
import se.valtatix.android.otg.databinding.ToolbarMainActivityBinding
import se.valtatix.android.otg.shared.ktextensions.getKeyboardIsVisible
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.ktextensions.setVisibilityBy

open class SearchableFragment : MainActivityFragment() {

    protected var toolbarBinding : ToolbarMainActivityBinding? = null

    /**
     * Visibility restored to the more menu when search closes; setIsInSearch always hides it.
     */
    protected var moreMenuShouldBeVisible = false

    lateinit var searchView: SearchView

    /**
     * Last query passed to searchQuery; its emptiness at onPause decides whether search is
     * restored.
     */
    private var filterString = ""

    /**
     * Only read in onResume: with adapter search off and this empty, search is closed.
     */
    var viewModelBasedFilterString = ""

    var useAdapterBasedSearch = true

    private var fragmentIsVisible = false

    /**
     * May be empty until setFilterable is called; every use checks it first.
     */
    private val filterable = AtomicReference<Filterable>()

    /**
     * Set in onPause and consumed once in onResume, then reset.
     */
    private var adapterWasInSearch = false

    private var hasContext = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hasContext = true
        if (fragmentIsVisible && !adapterWasInSearch) {
            filterString = ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // searchView is only assigned here, so a null binding leaves it uninitialized and onResume
        // and onPause would throw.
        this.toolbarBinding?.let { it ->
            searchView = it.searchviewWidgetMain
            setupSearchWidget()
        }
    }

    override fun onResume() {
        super.onResume()

        // Example: the query "ann" is active at pause, so on resume search mode is shown again,
        // the text is set without submitting, and the filter is rerun with "ann".
        if (adapterWasInSearch && useAdapterBasedSearch) {
            setIsInSearch()
            searchView.setQuery(filterString, false)
            filterable.get()?.filter?.filter(filterString)
            adapterWasInSearch = false
        }

        if (!useAdapterBasedSearch && viewModelBasedFilterString.isEmpty()) {
            closeSearch()
        }

        // Listeners are attached on every resume and removed in onPause, so none fire while
        // paused.
        searchView.setOnSearchClickListener {
            searchStarted("SearchView Click")
            setIsInSearch()
        }
        searchView.setOnQueryTextListener(queryTextListener)
        searchView.setOnQueryTextFocusChangeListener(focusChangeListener)
    }

    override fun onPause() {
        super.onPause()

        // Clearing the keyboard only matters when a query is active and the keyboard is showing.
        adapterWasInSearch = filterString.isNotEmpty()

        if(adapterWasInSearch) {
            if (getView()?.getKeyboardIsVisible() == true) {
                requireActivity().currentFocus?.let { view ->
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }

        searchView.setOnSearchClickListener(null)
        searchView.setOnQueryTextListener(null)
        searchView.setOnQueryTextFocusChangeListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        toolbarBinding = null
    }

    open fun searchStarted(caller: String) {
        // Implement in inheriting classes
    }

    open fun searchClosed() {
        // Implement in inheriting classes
    }

    /**
     * Can be used to change the looks of the SearchView when searching in different fragments.
     */
    open fun setSearchViewFragmentSpecificUI() {
        searchView.queryHint = requireContext().getString(R.string.name)
    }

    private val queryTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener{
        override fun onQueryTextChange(newText: String): Boolean {

            // Updates only while the fragment is visible; returning false leaves SearchView's
            // default handling in place.
            if(isVisible) {
                if(newText.isNotEmpty()) {
                    val closeImage = searchView.findViewById<View>(R.id.search_close_btn)
                    closeImage?.isVisible = true
                }
                else {
                    val closeImage = searchView.findViewById<View>(R.id.search_close_btn)
                    closeImage?.isVisible = false
                }
                searchQuery(newText)
            }

            return false
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            searchQuery(query)
            return false
        }
    }

    /**
     * filterString is saved before filtering; overrides should call super so that onPause still
     * sees the query.
     */
    open fun searchQuery(query: String) {
        filterString = query
        if (filterable.get() != null) {
            filterable.get().filter.filter(filterString)
        }
    }

    /**
     * With empty text the close button is left as it is.
     */
    private val focusChangeListener = View.OnFocusChangeListener { view, focused ->
        val searchTextView  = searchView.findViewById<View>(R.id.search_src_text) as? EditText
        val text : String = searchTextView?.text.toString()
        // With non-empty text, the close button shows while the field has focus and hides when
        // it loses focus.
        if(text.isNotNullOrEmpty()) {
            val closeSearch = searchView.findViewById<View>(R.id.search_close_btn)
            closeSearch?.isVisible = focused
        }
    }

    fun setFilterable(filterableitem: Filterable) {
        this.filterable.set(filterableitem)
    }

    private fun setupSearchWidget() {
        // Links the SearchView to the activity's searchable configuration from SearchManager.
        val searchManager: SearchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        toolbarBinding?.searchBackarrow?.setOnClickListener {
            closeSearch()
        }

        // Restores the non-search toolbar state; returning false lets SearchView still clear and
        // collapse itself.
        searchView.setOnCloseListener {
            toolbarBinding?.let { it ->
                it.noneSearchContents.isVisible = true
                removeConstraintFromSearchView()
                searchClosed()
                it.moreMenu.setVisibilityBy(moreMenuShouldBeVisible)
                it.toolbarStatusContentContainer.isVisible = true
                it.searchBackarrow.isVisible = false
                it.searchviewWidgetMain.inputType = InputType.TYPE_CLASS_TEXT
            }
            valtatixMainToolbar.invalidate()
            false
        }

        searchView.isVisible = true

        setSearchViewFragmentSpecificUI()
    }

    /**
     * Shows search mode: the status content, close button, non-search contents and more menu are
     * hidden, and the back arrow is shown.
     */
    open fun setIsInSearch() {
        toolbarBinding?.let { it ->
            it.toolbarStatusContentContainer.isVisible = false
            it.searchBackarrow.isVisible = true
            val closeButton = searchView.findViewById<View>(R.id.search_close_btn)
            closeButton?.isVisible = false
            it.noneSearchContents.isVisible = false
            it.moreMenu.isVisible = false
            addConstraintToSearchView()
        }
    }

    /**
     * SearchView's close button clears non-empty text on the first click, which reaches
     * onQueryTextChange with "" and resets the filter. The second click, on empty text, collapses
     * the view and fires the close listener. If the button is not found, nothing happens.
     */
    open fun closeSearch() {

        val closeButton = searchView.findViewById<View>(R.id.search_close_btn)

        closeButton?.let {
            it.performClick()
            it.performClick()
            it.visibility = View.GONE
        }
    }

    private fun addConstraintToSearchView() {
        // Create a constraint set object
        val constraintSet = ConstraintSet()

        // Clone the ConstraintLayout setting in the set
        constraintSet.clone(toolbarBinding?.toolbarScene)

        // Places the SearchView's start edge against the back arrow's end while searching.
        constraintSet.connect(R.id.searchview_widget_main, ConstraintSet.START, R.id.search_backarrow, ConstraintSet.END)

        // Apply all the settings we did
        constraintSet.applyTo(toolbarBinding?.toolbarScene)
    }

    private fun removeConstraintFromSearchView() {
        // Create a constraint set object
        val constraintSet = ConstraintSet()

        // Clone the ConstraintLayout setting in the set
        constraintSet.clone(toolbarBinding?.toolbarScene)

        // Frees the SearchView's start edge once the back arrow is hidden again.
        constraintSet.clear(R.id.searchview_widget_main, ConstraintSet.START);

        // Apply all the settings we did
        constraintSet.applyTo(toolbarBinding?.toolbarScene)
    }
}
