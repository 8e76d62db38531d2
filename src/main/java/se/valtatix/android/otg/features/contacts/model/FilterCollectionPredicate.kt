/*
 * Passes an item only when ValtatixListHelper.filterObject returns true for every search string,
 * each given with its index; an empty array therefore passes every item.
 */
package se.valtatix.android.otg.features.contacts.model

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.utils.ValtatixListHelper

internal class FilterCollectionPredicate(private val searchStrings: Array<String>): (PresentableItem) -> Boolean {
    override fun invoke(item: PresentableItem): Boolean {
        return searchStrings
            .mapIndexed { index, string ->
                ValtatixListHelper.filterObject(string, item, index)
            }.filter { it }.size == searchStrings.size
    }
}
