package se.valtatix.android.otg.features.queue.main

// Items have no content type; the lookup only checks that the index is valid.
class ItemContentTypeFactory(private val items: List<Any>) : (Int) -> Any? {
    /**
     * A null type for every index makes all items share one content type.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
