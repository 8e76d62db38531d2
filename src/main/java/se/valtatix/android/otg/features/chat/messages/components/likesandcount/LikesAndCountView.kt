/*
 * A compound view that shows a chat post's like and comment counts, with a thumb icon the
 * logged-in user taps to like or unlike the post. setContent must run first: it stores the post,
 * the host view and the session key, works out from likedBy whether the user already liked the
 * post, wires the click handlers and renders both counts. A tap on the icon sends a like or unlike
 * request on an IO thread and at once recolours the icon and rewrites the likes text, without
 * waiting for the reply. When the reply arrives it replaces the post's likedBy list, and update
 * swaps in a newer post and re-renders both counts.
 */
package se.valtatix.android.otg.features.chat.messages.components.likesandcount

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.contracts.ChatContract
import se.valtatix.android.otg.features.chat.messages.postdetail.PostDetailFragment
import se.valtatix.android.otg.shared.ktextensions.setFontToIndex
import se.valtatix.android.otg.shared.ktextensions.setSafeOnClickListener
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.view.ValtatixLifecycleView
import se.valtatix.android.otg.shared.view.ValtatixTextView
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ChatPostDTO
import se.valtatix.api.internal.dto.ChatUserDTO
import se.valtatix.api.internal.entity.ChatSessionEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey

class LikesAndCountView(
        context: Context, attributeSet: AttributeSet?
) : ValtatixLifecycleView(context, attributeSet) {
    private val log: Logger = LoggerFactory.getLogger(LikesAndCountView::class.java)

    /**
     * Assigned by setContent or update; reading it before either has run throws.
     */
    private lateinit var mPost: ChatPostDTO

    private var mChatSessionEntityKey: ChatSessionEntityKey? = null
    /**
     * Must be non-null whenever counts are formatted, because those calls dereference it with !!.
     */
    private var mView: ChatContract.View? = null
    /**
     * Only ever set to true here; a later setContent with another host does not clear it.
     */
    private var isInPostDetail: Boolean = false

    private var isLikedByUser: Boolean = false
    private var likesIcon: ImageView
    private var countMessagesIcon: ImageView
    private var likesText: ValtatixTextView
    private var countText: ValtatixTextView
    private var topSeparator: View? = null

    fun setContent(
            view: ChatContract.View?,
            post: ChatPostDTO,
            loggedInKey: ExtensionEntityKey,
            chatSessionEntityKey: ChatSessionEntityKey,
            transitionClickListener: OnClickListener
    ) {
        mPost = post
        mView = view
        mChatSessionEntityKey = chatSessionEntityKey

        // In the post detail screen the whole view does not open the detail transition, and the
        // top divider is hidden.
        if (view is PostDetailFragment) {
            isInPostDetail = true
        }

        likesText.setSafeOnClickListener {
            mView?.showLikesDetailView(mPost)
        }
        var likes: List<ChatUserDTO>? = mPost.likedBy
        var userLikes: ArrayList<ChatUserDTO>? = null
        // Keeps only the likers whose extension key id equals the logged-in id; for example, three
        // likers with one matching id leaves one entry, so isLikedByUser becomes true.
        if (likes != null) {
            userLikes = ArrayList()
            for (liker in likes) {
                if (liker.extensionKey?.id == loggedInKey.id) userLikes.add(liker)
            }
        }
        // When likedBy is null, no one has liked the post.
        isLikedByUser = userLikes?.isNotEmpty() == true
        colorLikeIcon()

        if (!isInPostDetail) {
            setOnClickListener(transitionClickListener)
        } else {
            topSeparator?.visibility = View.GONE
        }
        // The request gets the state from before the toggle, and the shown count is derived from
        // the current likedBy size plus or minus one. For example, four likers and not yet liked
        // shows 5 after the tap.
        likesIcon.setOnClickListener {
            likeStatusChanged(mPost, isLikedByUser)
            isLikedByUser = !isLikedByUser
            likes = mPost.likedBy
            var likesCount= likes?.size ?: 0
            likesCount = if (isLikedByUser) likesCount + 1 else likesCount - 1
            val likesAmount = "$likesCount ${getLikesString(likesCount)}"
            // The end index is the digit count, so only the number is bold: "12 likes" bolds
            // characters 0 to 2.
            likesText.text = likesAmount.setFontToIndex(mView!!.implementersContext, R.style.Subtitle2Bold, start=0, end=likesCount.toString().length, bold=true)
            colorLikeIcon()
        }
        updateCommentsAndLikesText()
    }

    private fun updateCommentsAndLikesText() {
        // A null likedBy or commentCount is shown as zero.
        formatAndSetLikesAndCounts(mPost.likedBy?.size ?: 0, mPost.commentCount ?: 0)
    }

    private fun formatAndSetLikesAndCounts(nbrLikes: Int, nbrComments: Int) {
        val likesAmount = "$nbrLikes ${getLikesString(nbrLikes)}"
        likesText.text = likesAmount.setFontToIndex(mView!!.implementersContext, R.style.Subtitle2Bold, start=0, end=nbrLikes.toString().length, bold=true)
        val commentsAmount = "$nbrComments ${getCommentsString(nbrComments)}"
        countText.text = commentsAmount.setFontToIndex(mView!!.implementersContext, R.style.Subtitle2Bold, start=0, end=nbrComments.toString().length, bold=true)
    }

    /**
     * Only the counts are refreshed; isLikedByUser and the icon colour stay as they are.
     */
    fun update(post: ChatPostDTO) {
        mPost = post
        updateCommentsAndLikesText()
    }

    private fun colorLikeIcon() {
        // SRC_ATOP tints only the icon's drawn pixels and keeps its transparency: the brand colour
        // when liked, light grey otherwise.
        if (isLikedByUser) {
            likesIcon.setColorFilter(
                    PorterDuffColorFilter(
                            AppColors.appBrand.toArgb(),
                            PorterDuff.Mode.SRC_ATOP
                    )
            )
        } else {
            likesIcon.setColorFilter(
                    PorterDuffColorFilter(
                            AppColors.appLightGrey.toArgb(),
                            PorterDuff.Mode.SRC_ATOP
                    )
            )
        }
    }

    fun getCommentsString(nbrComments: Int): String? {
        // Only exactly one comment takes the singular string; zero and every other count take the
        // plural.
        return if (nbrComments == 1) mView?.viewActivity?.getString(R.string.chat_post_comments_singular) else mView?.viewActivity?.getString(R.string.chat_post_comments_plural)
    }

    fun getLikesString(nbrLikes: Int): String? {
        // Same rule for likes: only a count of exactly one is singular.
        return if (nbrLikes == 1) mView?.viewActivity?.getString(R.string.chat_post_likes_singular) else mView?.viewActivity?.getString(R.string.chat_post_likes_plural)
    }

    // liked is the state before the click: not liked yet sends a like, otherwise an unlike
    private fun likeStatusChanged(chatPostDTO: ChatPostDTO?, liked: Boolean) {
        // On success the same post object's likedBy is overwritten on the main thread, so a later
        // click or update reads the server's list. Each disposable is handed to
        // handleSubscription.
        chatPostDTO?.let {
            if (!liked) {
                ValtatixApplication.getApiClient().updateLikePost(mChatSessionEntityKey, it.key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ updatedPost -> it.likedBy = updatedPost.likedBy }) { e ->
                            SubscriberErrorHandler.handleThrowable(
                                    context,
                                    log,
                                    e
                            )
                        }.let { disposable -> handleSubscription(disposable) }
            } else {
                ValtatixApplication.getApiClient().updateUnlikePost(mChatSessionEntityKey, it.key)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ updatedPost -> it.likedBy = updatedPost.likedBy }) { e ->
                            SubscriberErrorHandler.handleThrowable(
                                    context,
                                    log,
                                    e
                            )
                        }.let { disposable -> handleSubscription(disposable) }
            }
        }
    }

    init {
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search the inflated children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.chat_like_comments_view_textmode, this, true)
        likesIcon = rootView.findViewById(R.id.image_thumb)
        countMessagesIcon = rootView.findViewById(R.id.image_messages)
        likesText = rootView.findViewById(R.id.likes)
        countText = rootView.findViewById(R.id.messages)
        topSeparator = rootView.findViewById(R.id.top_divider)
        // The comment icon always stays light grey, because nothing else here changes its tint.
        countMessagesIcon.setColorFilter(
                PorterDuffColorFilter(
                        AppColors.appLightGrey.toArgb(),
                        PorterDuff.Mode.SRC_ATOP
                )
        )

    }
}
