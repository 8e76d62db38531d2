package se.valtatix.android.otg.shared.utils

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ExtensionDTO

object ExtensionUtils {
    /** Sorted by the colleague's first then last name, ignoring case. */
    @JvmStatic
    fun sortExtensions(extensions: List<ExtensionDTO>): List<ExtensionDTO> =
        extensions.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) {
            "${it.contact?.firstName ?: ""} ${it.contact?.lastName ?: ""}".trim()
        })

    /** The colleagues who can chat (those with a chat user), in the given order. */
    @JvmStatic
    fun getAllChatUsers(extensions: List<ExtensionDTO>?): List<ExtensionDTO> =
        extensions.orEmpty().filter { it.chatUserKey != null }

    /** True when the signed-in user administers the company's account. */
    @JvmStatic
    val isAdmin: Boolean
        get() = ValtatixApplication.loggedInExtension?.admin == true

    /** True when the extension's call can be moved between the phone's mobile line and the app (SIP). */
    @JvmStatic
    fun canToggle(extension: ExtensionDTO): Boolean =
        extension.sipInfo != null && extension.mobileSubscription?.trafficControlled == true
}
