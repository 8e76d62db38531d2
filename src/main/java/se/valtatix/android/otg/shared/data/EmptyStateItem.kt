package se.valtatix.android.otg.shared.data

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem

/** The row a searched list shows when nothing matches the query. */
class EmptyStateItem(val query: String) : PresentableItem {

    override val itemId: Long
        get() = EMPTY_STATE_ITEM_ID

    override var displayName: String? = query

    companion object {
        private const val EMPTY_STATE_ITEM_ID = -1L
    }
}
