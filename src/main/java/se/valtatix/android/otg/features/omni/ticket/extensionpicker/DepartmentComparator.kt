package se.valtatix.android.otg.features.omni.ticket.extensionpicker

/** Departments by name ignoring case; colleagues without one ("") come last. */
class DepartmentComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int = when {
        a.isEmpty() != b.isEmpty() -> if (a.isEmpty()) 1 else -1
        else -> a.compareTo(b, ignoreCase = true)
    }
}
