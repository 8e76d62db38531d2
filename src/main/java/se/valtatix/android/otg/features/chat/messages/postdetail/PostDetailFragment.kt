/*
 * Shows one chat post's text and its likes-and-count bar in the second pane, with the toolbar
 * titled by the session's name. The session and the post live in lateinit fields that only
 * newInstance sets, and they are not stored in the fragment's arguments. onCreateView and
 * onViewCreated both read them.
 */
package se.valtatix.android.otg.features.chat.messages.postdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.LikesDetailDialog
import se.valtatix.android.otg.features.chat.messages.components.likesandcount.LikesAndCountView
import se.valtatix.android.otg.features.chat.messages.contracts.ChatContract
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.api.internal.dto.ChatPostDTO
import se.valtatix.api.internal.dto.ChatSessionDTO

/** One post of a chat session on its own, with its likes and comments. */
class PostDetailFragment : ValtatixSecondPaneFragment(), ChatContract.View {

    private lateinit var session: ChatSessionDTO
    private lateinit var post: ChatPostDTO

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_chat_post_detail, container, false)
        // session.name may be null, and it is taken as the title unchanged.
        toolbarTitle = session.name
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.post_text).text = post.message
        // The trailing lambda is the bar's tap action. In ChatMessagesFragment the same callback
        // opens this screen; here it is empty.
        view.findViewById<LikesAndCountView>(R.id.likes_and_count)
            .setContent(this, post, ValtatixApplication.loggedInKey, session.key) {}
    }

    /**
     * The dialog is built from the post passed in, not from the field.
     */
    override fun showLikesDetailView(post: ChatPostDTO) = LikesDetailDialog.show(requireContext(), post)

    companion object {
        // newInstance is the only place the two lateinit fields are set, so the fragment must be
        // created through it.
        fun newInstance(session: ChatSessionDTO, post: ChatPostDTO): PostDetailFragment =
            PostDetailFragment().also {
                it.session = session
                it.post = post
            }
    }
}
