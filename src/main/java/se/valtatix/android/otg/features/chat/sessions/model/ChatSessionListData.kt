package se.valtatix.android.otg.features.chat.sessions.model

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.api.internal.dto.ContactDTO

inline fun ContactDTO.filter(query: String): Boolean {
    // The logged-in user's own contact never matches, whatever the query.
    if (key == ValtatixApplication.loggedInExtension?.contact?.key)
        return false

    // Each space-separated name word is prefix-matched ignoring case, so "ann" matches "Mary
    // Anne".
    val firstNameParts: List<String> = firstName.split(" ")
    if (firstNameParts.filter { s ->
            s.startsWith(query, true)
        }.isNotNullOrEmpty())
        return true

    val lastNameParts: List<String> = lastName.split(" ")
    if (lastNameParts.filter { s ->
        s.startsWith(query, true)
    }.isNotNullOrEmpty())
        return true

    return false
}
