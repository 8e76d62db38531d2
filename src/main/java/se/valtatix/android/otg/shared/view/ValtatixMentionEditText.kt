package se.valtatix.android.otg.shared.view

/**
 * True only for a non-null list with at least one element.
 */
fun <T> List<T>?.isNotNullOrEmpty(): Boolean = !(this == null || isEmpty())
