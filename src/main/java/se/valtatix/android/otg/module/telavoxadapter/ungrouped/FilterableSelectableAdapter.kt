/*
 * Keeps two lists for a selectable adapter: the full list last given to setItems, and the shown
 * list inherited as mItems, which an Android Filter narrows. performFiltering works on a copy of
 * the full list, keeps the items that match every space-separated search word, and wraps the
 * result in a one-element array. publishResults hands that array to filteredList, which replaces
 * mItems and notifies. An empty constraint brings back the full list, because filtering never
 * changes mUnchangedItems.
 */
package se.valtatix.android.otg.module.telavoxadapter.ungrouped

import android.widget.Filter
import android.widget.Filterable

import java.util.Locale

import se.valtatix.android.otg.features.contacts.ContactFavorite
import se.valtatix.android.otg.features.contacts.GlideInterface
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.data.EmptyStateItem
import se.valtatix.android.otg.shared.utils.ValtatixListHelper

/**
 * Selectable adapter that also has its contents filterable
 */
abstract class FilterableSelectableAdapter : SelectableAdapter, Filterable {
    /**
     * Full list to filter from; only setItems writes it, so filtering never loses items.
     */
    protected var mUnchangedItems: MutableList<PresentableItem> = ArrayList()
    /**
     * Lowercased text of the last non-empty constraint, reset to empty when the constraint is
     * empty; isFilterApplied reads it.
     */
    var mCurrentFiltration = ""

    constructor(
        glideInterface: GlideInterface?,
        items: List<PresentableItem>
    ) : super(
        glideInterface, items
    ) {
        // The super constructor has already filled mItems; this call refills mItems and also
        // records the same items as the unfiltered list.
        setItems(items)
    }

    /**
     * Remember the default list. Call this before modifying the mItems array or the default (or
     * unchanged) items will not be remembered.
     * @param items Items to be set
     */
    @Synchronized
    final override fun setItems(items: List<PresentableItem>) {
        super.setItems(items)
        // Locks the list too, so the copy taken for filtering never sees it half-filled.
        synchronized(mUnchangedItems) {
            mUnchangedItems.clear()
            mUnchangedItems.addAll(items)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                // Filter runs this method on a worker thread, so it walks a snapshot rather than
                // the live list.
                val items = copiedUnchangedItems
                var results: FilterResults
                var resultCount = 0
                if (constraint.isNotEmpty()) {
                    mCurrentFiltration = constraint.toString()
                    // Splitting happens before lowercasing, so the keys keep the case that was
                    // typed; for example "Anna Berg" gives the keys "Anna" and "Berg", and each is
                    // passed with its index.
                    val searchstring = mCurrentFiltration.split(" ").toTypedArray()
                    mCurrentFiltration = mCurrentFiltration.lowercase(Locale.getDefault())
                    results = FilterResults()
                    val filteredItems: MutableList<PresentableItem> = ArrayList()
                    val newItems = ArrayList<PresentableItem>()
                    for (item in items) {
                        if (item is ContactFavorite) {
                            continue
                        }
                        var matchCount = 0
                        for (i in searchstring.indices) {
                            val key = searchstring[i]
                            if (ValtatixListHelper.filterObject(key, item, i)) {
                                matchCount++
                            }
                        }
                        // An item is kept only if every key matched; with two keys, both must
                        // pass.
                        if (matchCount == searchstring.size) {
                            resultCount++
                            newItems.add(item)
                        }
                    }
                    if (newItems.size > 0) {
                        filteredItems.addAll(newItems)
                    }
                    performActionOnSearchResults(newItems.size, searchstring)
                    // The placeholder is added after resultCount is counted, so results.count
                    // stays 0 while the list shows one empty-state row carrying the typed text.
                    if (filteredItems.size == 0 && supportsEmptyState()) {
                        newItems.add(EmptyStateItem(constraint.toString()))
                        filteredItems.addAll(newItems)
                    }
                    results.count = resultCount
                    results.values = arrayOf<Any>(filteredItems)
                } else {
                    performActionOnSearchResults(0, null)
                    mCurrentFiltration = ""
                    results = FilterResults()
                    // A count of -1 marks an unfiltered result, and the values are the copy of the
                    // full list taken under the lock above.
                    results.count = -1
                    results.values = arrayOf<Any>(items)
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                @Suppress("UNCHECKED_CAST")
                filteredList(results.values as Array<Any?>)
            }
        }
    }

    @Synchronized
    protected fun filteredList(items: Array<Any?>?) {
        // A null array or a null first element leaves mItems as it is, but the adapter is still
        // notified.
        if (items?.get(0) != null) {
            @Suppress("UNCHECKED_CAST")
            val returnedItems = items[0] as List<PresentableItem>
            mItems.clear()
            mItems.addAll(returnedItems)
        }
        notifyDataSetChanged()
    }

    abstract fun supportsEmptyState(): Boolean
    protected open fun performActionOnSearchResults(results: Int, searchstring: Array<String>?) {}
    val isFilterApplied: Boolean
        get() = mCurrentFiltration.isNotEmpty()

    /**
     * Synchronized together with setItems, so a copy is never taken in the middle of an update.
     */
    @get:Synchronized
    protected val copiedUnchangedItems: MutableList<PresentableItem>
        get() {
            val newList: MutableList<PresentableItem> = ArrayList()
            newList.addAll(mUnchangedItems)
            return newList
        }
}
