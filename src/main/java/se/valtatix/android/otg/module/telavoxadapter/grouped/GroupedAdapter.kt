package se.valtatix.android.otg.module.telavoxadapter.grouped

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.valtatix.android.otg.R
import se.valtatix.android.otg.features.contacts.GlideInterface
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.ValtatixAdapterBase
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb

/**
 * Baseclass for Adapters that need Groups to display
 */
abstract class GroupedAdapter : ValtatixAdapterBase {

    /**
     * Display order comes from mGroupOrder, not from this map's insertion order. A group missing
     * from mGroupOrder is never counted or shown, even if it has items here.
     */
    protected var mGroupedItems: MutableMap<RecyclerViewGroup, List<PresentableItem>> = LinkedHashMap()

    /**
     * This list is the only source for walking groups in getItemCount and getItemFromPosition, so
     * both must see the same order.
     */
    protected var mGroupOrder: MutableList<RecyclerViewGroup> = ArrayList() //Todo: Question, what is this really achieving?

    constructor(
        glideInterface: GlideInterface,
        items: Map<RecyclerViewGroup, List<PresentableItem>>?
    ) : super(
        glideInterface
    ) {
        if (items != null) {
            // Entries are copied into this adapter's own map. The item lists themselves are shared
            // with the caller.
            mGroupedItems.putAll(items)
        }
    }

    /**
     * Replaces the map instead of mutating it, then refreshes every row. A null argument clears
     * all groups.
     */
    open fun setItems(items: Map<RecyclerViewGroup, List<PresentableItem>>?) {
        if (items != null) {
            val newItems: MutableMap<RecyclerViewGroup, List<PresentableItem>> = LinkedHashMap()
            newItems.putAll(items)
            mGroupedItems = newItems
            notifyDataSetChanged()
        } else {
            mGroupedItems = LinkedHashMap()
            notifyDataSetChanged()
        }
    }

    /**
     * A null argument is ignored: the old order stays and no refresh happens.
     */
    open fun setGroupOrder(groupOrder: List<RecyclerViewGroup>?) {
        if (groupOrder != null) {
            val newOrder = ArrayList<RecyclerViewGroup>()
            newOrder.addAll(groupOrder)
            mGroupOrder = newOrder
            notifyDataSetChanged()
        }
    }

    class GroupViewHolder(var view: View) : RecyclerView.ViewHolder(
        view
    ) {
        private var headerRootView: RelativeLayout? = view.findViewById(R.id.header_rootview)
        var title: TextView = view.findViewById(R.id.title)
        var iconStar: ImageView?
        var contentContainer: RelativeLayout? = view.findViewById(R.id.content_container)
        var iconToggleOptional: ImageView? = view.findViewById(R.id.toggle_icon)

        init {
            iconStar = view.findViewById(R.id.icon_star)
            iconStar?.setColorFilter(AppColors.appYellow.toArgb())
        }
    }

    /**
     * Every view type gets the header layout here, so rows for items need their own holder from an
     * override.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.valtatix_recyclerview_header_grey_center, parent, false)
        return GroupViewHolder(view)
    }

    /**
     * This is just a sum of all visible headers and items in expanded groups that aren't hidden.
     */
    override fun getItemCount(): Int {
        // Hidden groups add nothing, not even their items. A visible group adds one header row,
        // and an expanded group adds its item count. For example, A (visible, expanded, 3 items)
        // and B (visible, collapsed) give 1 + 3 + 1 = 5.
        var returnItemcount = 0
        for (group in mGroupOrder) {
            if (group.isHidden.value) {
                continue
            }
            //Todo: these calculations seem off. problem when checking group visibility
            if (group.isVisible) {
                returnItemcount++
            }
            if (group.isExpanded.value) {
                val groupSize = mGroupedItems[group]
                if (groupSize != null) {
                    returnItemcount += groupSize.size
                }
            }
        }
        return returnItemcount
    }

    /**
     * Show the extra margin view under the last item in a group
     */
    protected fun addExtraMarginIfNeeded(isLastItemInGroup: Boolean, extraMarginView: View) {
        // Both branches set visibility so a recycled view never keeps the margin from an earlier
        // binding.
        if (isLastItemInGroup) {
            extraMarginView.visibility = View.VISIBLE
        } else {
            extraMarginView.visibility = View.GONE
        }
    }

    /**
     * Return true if next item in adapter is a header. Calls getItemFromPosition(position + 1)
     * and checks if null or if the return object is a header.
     */
    protected fun isLastItemInGroup(position: Int): Boolean {
        // Past the last row, getItemFromPosition returns null here, so the final item counts as
        // last. Overrides that throw for an out-of-range position are treated the same way.
        return try {
            val nextItem = getItemFromPosition(position + 1)
            nextItem == null || nextItem is RecyclerViewGroup
        } catch (ex: IndexOutOfBoundsException) {
            true
        } catch (ex: IllegalStateException) {
            true
        }
    }

    /**
     * OBS! This is an implementation of MergeAdapter similar to the one that Android uses.
     * Made for practical use and not pretty.
     *
     *
     * First loop through all groups. Keep track of index, and return item If a group is
     * found with item index, and group is visible.
     * If at any point a group is hidden - continue without modifying the index.
     * If group is expanded - update position.
     * If index is greater than position when going through groups and their sizes. Return item based
     * on newly assigned position.
     */
    override fun getItemFromPosition(position: Int): PresentableItem? {
        // Walks the same rules as getItemCount. With A (visible, expanded, 3 items) and B
        // (visible): 0 is A's header, 1 to 3 are A's items, 4 is B's header and 5 is null.
        var index = 0 //As long as group is visible, just increment. If not visible just keep going

        //First find the correct group/header and return it
        for (i in mGroupOrder.indices) {
            val group = mGroupOrder[i]
            // The header match runs before the hidden check but still requires the group to be not
            // hidden.
            if (position == index && group.isVisible && !group.isHidden.value) {
                return mGroupOrder[i]
            }
            if (group.isHidden.value) {
                continue  //If hidden, just continue without incrementing index
            }
            if (group.isVisible) {
                ++index
            }
            if (group.isExpanded.value) {
                val groupSize = mGroupedItems[group]
                if (groupSize != null && groupSize.isNotEmpty()) {
                    // The target lies beyond this group, so this group's items are consumed and
                    // the walk moves on.
                    if (groupSize.size + index <= position) { //if not found, skip to next
                        index += groupSize.size
                        continue
                    }
                    val relPosition =
                        position - index //the item in this group this is adresses
                    // A relPosition below zero maps to the group's first item instead of throwing.
                    return if (relPosition >= 0) {
                        groupSize[relPosition]
                    } else {
                        groupSize[0] // first item in group.
                    }
                } else if (groupSize != null) { //Group size is 0, but not null. just for the record.
                    index += groupSize.size
                    continue
                }
            }
        }
        return null
    }
}
