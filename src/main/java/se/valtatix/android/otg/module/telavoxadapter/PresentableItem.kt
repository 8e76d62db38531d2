package se.valtatix.android.otg.module.telavoxadapter

/** An item that a list shows: an id and the name it is shown and sorted by. */
interface PresentableItem {
    val itemId: Long
    var displayName: String?

    interface PresentableItemClickHandler {
        fun presentableItemClicked(item: PresentableItem)
    }
}
