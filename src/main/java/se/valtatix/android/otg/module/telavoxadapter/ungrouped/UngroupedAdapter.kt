/*
 * Holds the items as one flat list, in which the adapter position equals the list index. setItems
 * replaces the contents without notifying, while updateItemsAndNotify does the same and then calls
 * notifyDataSetChanged.
 */
package se.valtatix.android.otg.module.telavoxadapter.ungrouped

import se.valtatix.android.otg.features.contacts.GlideInterface
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.ValtatixAdapterBase

/**
 * Baseclass for Adapters that wont need Groups
 */
abstract class UngroupedAdapter : ValtatixAdapterBase {

    @JvmField
    protected var mItems: MutableList<PresentableItem> = ArrayList()

    constructor(glideInterface: GlideInterface?, items: List<PresentableItem>?) : super(
        glideInterface
    ) {
        if (items != null) {
            mItems.addAll(items)
        }
    }

    @Synchronized
    open fun setItems(items: List<PresentableItem>) {
        // Replaces the contents in place and keeps the same list object; callers must notify the
        // adapter themselves.
        synchronized(mItems) {
            mItems.clear()
            mItems.addAll(items)
        }
    }

    /**
     * Set items and notifyDataSetChanged
     */
    @Synchronized
    fun updateItemsAndNotify(items: List<PresentableItem>) {
        synchronized(mItems) {
            mItems.clear()
            mItems.addAll(items)
        }
        notifyDataSetChanged()
    }

    @Synchronized
    override fun getItemCount(): Int {
        return mItems.size
    }

    @Synchronized
    override fun getItemFromPosition(position: Int): PresentableItem {
        // The position must be within 0 until getItemCount; otherwise List.get throws
        // IndexOutOfBoundsException.
        return mItems[position]
    }
}
