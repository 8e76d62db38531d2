package se.valtatix.android.otg.shared.ktextensions

/** The values as a list when none is null, else null: `assertNonNull(a, b)?.let { (a, b) -> … }`. */
fun <T : Any> assertNonNull(vararg values: T?): List<T>? =
    if (values.any { it == null }) null else values.map { it!! }

/** True when the value equals one of the candidates. */
fun <T> T?.isAnyOf(vararg candidates: T): Boolean = this in candidates
