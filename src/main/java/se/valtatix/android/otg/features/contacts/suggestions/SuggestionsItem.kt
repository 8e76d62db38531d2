package se.valtatix.android.otg.features.contacts.suggestions

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem

/** The suggestions row of the contacts list: the suggested colleagues, shown together as one row. */
class SuggestionsItem(val suggestions: List<PresentableItem>) : PresentableItem {

    override val itemId: Long
        get() = SUGGESTIONS_ITEM_ID

    override var displayName: String? = null

    companion object {
        private const val SUGGESTIONS_ITEM_ID = -2L
    }
}
