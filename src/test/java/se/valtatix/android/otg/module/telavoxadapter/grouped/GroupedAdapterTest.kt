/*
 * Renders a two-group list in a real RecyclerView under Robolectric and reads back the text of the
 * laid-out rows, first with every group expanded and then with one collapsed. The local Adapter
 * writes each row's display name into its holder and adds a dot to the last member of a group.
 * This makes group boundaries visible in the flat list of strings that the assertions compare.
 */
package se.valtatix.android.otg.module.telavoxadapter.grouped

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.valtatix.android.otg.features.contacts.GlideInterface
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem

@RunWith(RobolectricTestRunner::class)
class GroupedAdapterTest {

    /**
     * The id comes from the name's hash, so two items with equal names share an id.
     */
    class Item(override var displayName: String?) : PresentableItem {
        override val itemId: Long = displayName.hashCode().toLong()
    }

    /** A grouped list whose rows show their names; the last row of a group ends with a dot. */
    class Adapter(items: Map<RecyclerViewGroup, List<PresentableItem>>) : GroupedAdapter(
        object : GlideInterface { override val requestManager get() = error("no images") }, items
    ) {
        // Headers and members arrive through the same flat position, and getItemFromPosition
        // resolves that position to either a RecyclerViewGroup or a member. Headers never get the
        // dot.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItemFromPosition(position)
            (holder as GroupViewHolder).title.text = item!!.displayName + if (item !is RecyclerViewGroup && isLastItemInGroup(position)) "." else ""
        }
    }

    @Test
    fun aCollapsedGroupShowsOnlyItsHeader() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A RecyclerView lays out no children without a layout manager, and childCount would then
        // stay zero.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val a = RecyclerViewGroup("a", "A")
        val b = RecyclerViewGroup("b", "B")
        val adapter = Adapter(mapOf(a to listOf(Item("a1"), Item("a2")), b to listOf(Item("b1"))))
        // Headers follow this order, so "A" comes before "B" in the rows.
        adapter.setGroupOrder(listOf(a, b))
        list.adapter = adapter
        fun rows(): List<String> {
            // Layout runs from posted frames, so the main looper is advanced before the attached
            // children are counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            return (0 until list.childCount).map { (list.getChildViewHolder(list.getChildAt(it)) as GroupedAdapter.GroupViewHolder).title.text.toString() }
        }
        // Groups start expanded: each header is followed by its members, and "a2." and "b1." close
        // their groups.
        assertEquals(listOf("A", "a1", "a2.", "B", "b1."), rows())

        // Only group a collapses, so its header stays while a1 and a2 disappear.
        a.isExpanded.value = false
        adapter.notifyDataSetChanged()
        assertEquals(listOf("A", "B", "b1."), rows())
    }
}
