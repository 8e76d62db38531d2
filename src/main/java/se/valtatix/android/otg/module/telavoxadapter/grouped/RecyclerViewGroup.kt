package se.valtatix.android.otg.module.telavoxadapter.grouped

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem

/**
 * A group of a grouped list and its header: key names the group, displayText is the header's text.
 * Hidden groups show nothing; invisible ones show their items without a header; collapsed ones
 * show only the header, and only expandable groups can be collapsed.
 */
open class RecyclerViewGroup(groupItemDataName: String, displayText: String, isExpandable: Boolean = true) : PresentableItem {

    val key: String = groupItemDataName

    override var displayName: String? = displayText

    override val itemId: Long
        get() = key.hashCode().toLong()

    var isExpandable: Boolean = isExpandable

    var isVisible: Boolean = true

    val isExpanded: MutableState<Boolean> = mutableStateOf(true)

    val isHidden: MutableState<Boolean> = mutableStateOf(false)
}
