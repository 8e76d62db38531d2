/*
 * Opens an alert dialog titled with the liked-by string. It lists one name per like, or shows a
 * no-likes message when there are none, and it has a single OK button.
 */
package se.valtatix.android.otg.features.chat.messages

import android.content.Context
import androidx.appcompat.app.AlertDialog
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.api.internal.dto.ChatPostDTO

/** The likers view of a post: the names of those who liked it. */
object LikesDetailDialog {
    fun show(context: Context, post: ChatPostDTO) {
        // A null likedBy counts as no likes, so the dialog shows the no-likes message.
        val names = post.likedBy.orEmpty().map { it.contact.firstAndOrLastName() }
        AlertDialog.Builder(context)
            .setTitle(R.string.chat_post_liked_by)
            .apply { if (names.isEmpty()) setMessage(R.string.chat_post_no_likes) else setItems(names.toTypedArray(), null) }
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
