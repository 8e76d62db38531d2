package se.valtatix.android.otg.shared.utils

import se.valtatix.api.internal.dto.ExtensionDTO

object ExtensionUtils {
    /** Sorted by the colleague's first then last name, ignoring case. */
    @JvmStatic
    fun sortExtensions(extensions: List<ExtensionDTO>): List<ExtensionDTO> =
        extensions.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) {
            "${it.contact?.firstName ?: ""} ${it.contact?.lastName ?: ""}".trim()
        })
}
