/*
 * Lists a chat session's posts and sends new ones. onViewCreated wires the RecyclerView to
 * PostsAdapter and the send button to send. Each onResume reloads every post from the API and
 * replaces the adapter's list, while a successful send appends the returned post locally. The
 * toolbar's right text and onRightTextClicked both test roomType: a one-to-one session opens room
 * creation and a room opens editing. Network calls run on the io scheduler and deliver on the main
 * thread through handleSubscription.
 */
package se.valtatix.android.otg.features.chat.messages.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.LikesDetailDialog
import se.valtatix.android.otg.features.chat.messages.components.likesandcount.LikesAndCountView
import se.valtatix.android.otg.features.chat.messages.contracts.ChatContract
import se.valtatix.android.otg.features.chat.messages.postdetail.PostDetailFragment
import se.valtatix.android.otg.features.chat.rooms.create.RoomCreateAndEditFragment
import se.valtatix.android.otg.features.chat.sessions.model.ChatSessionType
import se.valtatix.android.otg.features.chat.sessions.model.type
import se.valtatix.android.otg.features.contacts.GlideInterface
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.ktextensions.firstAndOrLastName
import se.valtatix.android.otg.shared.utils.ChatSessionUtils
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.view.ValtatixMentionEditText
import se.valtatix.api.internal.dto.ChatPostDTO
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.RoomType

/**
 * A chat session: its posts, each with its likes and comments (a post's bar opens the post), the
 * box that writes a post (with mentions of the session's members), and the way to make the
 * session a room or to edit the room.
 */
class ChatMessagesFragment : ValtatixSecondPaneFragment(), ChatContract.View, GlideInterface {

    /**
     * Set only by newInstance and not saved in the arguments, so every method that reads it
     * depends on that call.
     */
    private lateinit var session: ChatSessionDTO
    /**
     * The adapter is created with the fragment, not the view, so it keeps its last list across
     * view recreation until onResume replaces it.
     */
    private val posts = PostsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_chat_messages, container, false)
        // An unnamed session falls back to the other member's name. The safe cast gives null for
        // any other session type, and that null contact is still passed to firstAndOrLastName.
        toolbarTitle = session.name ?: (session.type() as? ChatSessionType.session)?.oppositeChatMember?.contact.firstAndOrLastName()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.chat_posts).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = posts
        }
        val input = view.findViewById<ValtatixMentionEditText>(R.id.chat_message_input)
        input.setupView(this, R.id.chat_message_input, session.key)
        view.findViewById<View>(R.id.chat_send).setOnClickListener { send(input) }
    }

    /** Posts the box's text with its mentions; the box is cleared and the post is listed. */
    private fun send(input: ValtatixMentionEditText) {
        // Empty or whitespace-only text sends nothing; for example, "   " returns here.
        if (input.text.isBlank()) return
        // The message is the text as typed, not trimmed, with its stylings taken from the box.
        val post = ChatPostDTO().apply { message = input.text.toString(); stylings = input.getStylingDTOs() }
        // The box is cleared and the post appended only on success, so on error the text stays and
        // the throwable goes to SubscriberErrorHandler. posts.items + it builds a new list, and
        // the setter redraws every row.
        handleSubscription(ValtatixApplication.apiClient.postChatPost(session.key, post)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ input.text.clear(); posts.items = posts.items + it }, { SubscriberErrorHandler.handleThrowable(requireContext(), logger, it) }))
    }

    /** A one-to-one session can be made a room; a room's admin can edit it. */
    override fun setupToolbar() {
        super.setupToolbar()
        when {
            // The order matters. A SESSION always gets the create-room text, even for an admin,
            // and the admin test applies only to other room types. When neither branch matches, no
            // right text is set.
            session.roomType == RoomType.SESSION -> valtatixToolbarView.setRightText(getString(R.string.create_as_room))
            ChatSessionUtils.isAdmin(session.key, ValtatixApplication.loggedInExtension?.chatUserKey) ->
                valtatixToolbarView.setRightText(getString(R.string.edit_chat))
        }
    }

    override fun onRightTextClicked() {
        // This uses the same roomType test as setupToolbar, so the screen opened matches the text
        // that was shown.
        val usage = if (session.roomType == RoomType.SESSION) RoomCreateAndEditFragment.USAGE.CREATE_ROOM else RoomCreateAndEditFragment.USAGE.EDIT_CHAT
        navigationController.push(requireActivity(), RoomCreateAndEditFragment.newInstance(session, usage))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from PostDetailFragment or the room editor. It
        // replaces the whole list, including posts appended by send.
        handleSubscription(ValtatixApplication.apiClient.getChatPosts(session.key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ posts.items = it }, { SubscriberErrorHandler.handleThrowable(requireContext(), logger, it) }))
    }

    override fun showLikesDetailView(post: ChatPostDTO) = LikesDetailDialog.show(requireContext(), post)

    private inner class PostsAdapter : RecyclerView.Adapter<PostsAdapter.Holder>() {
        // Every assignment calls notifyDataSetChanged and redraws all rows with no diffing, so
        // rows change only by assigning a new list.
        var items: List<ChatPostDTO> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val text: TextView = view.findViewById(R.id.post_text)
            val likes: LikesAndCountView = view.findViewById(R.id.likes_and_count)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.chat_post_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val post = items[position]
            holder.text.text = post.message
            // The post is captured at bind time, so tapping a row's bar opens that row's post in
            // PostDetailFragment.
            holder.likes.setContent(this@ChatMessagesFragment, post, ValtatixApplication.loggedInKey, session.key) {
                navigationController.push(requireActivity(), PostDetailFragment.newInstance(session, post))
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /**
         * The session is set on the instance directly, not through a Bundle.
         */
        fun newInstance(session: ChatSessionDTO): Fragment = ChatMessagesFragment().also { it.session = session }
    }
}
