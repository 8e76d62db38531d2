package se.valtatix.android.otg.db.usersettings

import se.valtatix.api.internal.dto.ExtensionDTO

/** The orders colleagues can be listed in: by first or by last name (ignoring case; nameless ones last). */
enum class ColleagueSortMethod {
    FIRST_NAME,
    LAST_NAME;

    fun comparator(): Comparator<in ExtensionDTO> {
        val first = compareBy<ExtensionDTO, String?>(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.contact?.firstName?.ifBlank { null } }
        val last = compareBy<ExtensionDTO, String?>(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.contact?.lastName?.ifBlank { null } }
        return if (this == FIRST_NAME) first.then(last) else last.then(first)
    }
}
