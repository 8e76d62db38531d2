/*
 * Maps an index to a key by passing the index and its item to key.
 */
package se.valtatix.android.otg.features.queue.main

class ItemKeyFactory(private val key: (index: Int, item: Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
