package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem

/** The heading of the waiting or the ongoing calls, ending in their count. */
class ActiveCallRecordHeaderItem(label: String, val numberItemsString: String) : PresentableItem {
    val groupName: String = label

    /** The section's name, without the count. */
    val key: String = label.removeSuffix(numberItemsString)

    override val itemId: Long get() = key.hashCode().toLong()
    override var displayName: String? = label
}
