/*
 * Feeds three colleagues to a minimal FilterableSelectableAdapter and reads back what its filter
 * leaves visible for several queries. The adapter never creates views, because the test only asks
 * it for counts and items. shown() runs a query, lets the filter's results reach the main looper,
 * and names each row.
 */
package se.valtatix.android.otg.module.telavoxadapter.ungrouped

import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.shared.data.EmptyStateItem
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ExtensionEntityKey

@RunWith(RobolectricTestRunner::class)
class FilterableSelectableAdapterTest {

    class Adapter(items: List<Extension>) : FilterableSelectableAdapter(null, items) {
        /**
         * Turning the empty state on is what makes a query with no matches show a single
         * EmptyStateItem row instead of nothing.
         */
        override fun supportsEmptyState() = true
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = error("not shown")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    private fun colleague(key: String, first: String, last: String) = Extension(ExtensionDTO().apply {
        this.key = ExtensionEntityKey(key)
        contact = ContactDTO().apply { firstName = first; lastName = last }
    })

    /**
     * Filter results are published through the main looper, so it is idled before the count and
     * items are read.
     */
    private fun Adapter.shown(query: String): List<Any> {
        filter.filter(query)
        shadowOf(Looper.getMainLooper()).idle()
        // A non-Extension row is named by its class, so the empty-state row reads
        // "EmptyStateItem".
        return (0 until itemCount).map { getItemFromPosition(it).let { item -> (item as? Extension)?.displayName ?: item::class.simpleName!! } }
    }

    @Test
    fun everyWordMustMatchAndNoMatchShowsTheEmptyState() {
        val adapter = Adapter(listOf(colleague("1", "Anna", "Berg"), colleague("2", "Anna", "Lind"), colleague("3", "Bo", "Berg")))
        // Both words must match the same colleague: "anna" alone would also keep Anna Lind.
        assertEquals(listOf("Anna Berg"), adapter.shown("anna berg"))
        assertEquals(listOf("Anna Berg", "Bo Berg"), adapter.shown("berg"))
        assertEquals(listOf(EmptyStateItem::class.simpleName), adapter.shown("anna ek"))
        // An empty query brings back all three colleagues.
        assertEquals(3, adapter.shown("").size)
    }
}
