package se.valtatix.android.otg.shared.ktextensions

/** The last n values of the map in the comparator's order. */
fun <K, V> getLastNbrItemsAsList(map: Map<K, V>, n: Int, comparator: Comparator<in V>): List<V> =
    map.values.sortedWith(comparator).takeLast(n)
