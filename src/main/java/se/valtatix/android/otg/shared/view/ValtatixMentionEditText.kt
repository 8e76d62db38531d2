/*
 * Adds @-mention autocomplete and keyboard GIF input to a multi-line edit text. setupView loads
 * the chat session and all chat users from the API cache and wires up the adapter and tokenizer.
 * As the user types, MentionTokenizer marks the text from '@' to the cursor as the query.
 * mentionsFilter turns that query into a grouped list of headers and extensions, which
 * MentionsAdapter renders in the drop-down. When an entry is picked, its extension key string is
 * handed to terminateToken, which replaces it with a coloured MentionSpan. getStylingDTOs later
 * reads those spans back as offsets plus chat users.
 */
package se.valtatix.android.otg.shared.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import java.io.Serializable
import kotlin.comparisons.compareBy
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.components.attachment.KeyboardMediaEvent
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.GlideInterface
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.utils.ExtensionUtils
import se.valtatix.android.otg.shared.utils.GlideHelper
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.ChatUserDTO
import se.valtatix.api.internal.dto.ChatUserMentionDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.StylingDTO
import se.valtatix.api.internal.entity.ChatSessionEntityKey
import se.valtatix.api.internal.entity.ChatUserEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey

/**
 * True only for a non-null list with at least one element.
 */
fun <T> List<T>?.isNotNullOrEmpty(): Boolean = !(this == null || isEmpty())

class ValtatixMentionEditText : AppCompatMultiAutoCompleteTextView {

    // Created in setupView; until then the filter's notifications are skipped through the
    // null-safe calls.
    private var mAdapter: MentionsAdapter? = null
    // Runs performFiltering off the UI thread and publishResults on it, sharing its output with
    // the adapter through filteredChatUsers.
    private val mentionsFilter: Filter = object : Filter() {

        // The constraint is expected to start with the '@' found by MentionTokenizer, which is
        // dropped before lowercasing. A null constraint gives a null query, so no entries match
        // and the result count is 0.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val mentionsNameEntities: MutableList<ExtensionDTO> = ArrayList()
            val mentionsOthersNameEntities: MutableList<ExtensionDTO> = ArrayList()
            val mentionsOtherEntities: MutableList<ExtensionDTO> = ArrayList()

            // The first character is the '@' that started the mention
            val lowerCaseConstraint = constraint?.toString()?.substring(1)?.lowercase()
            // Chat users whose key is not a member key of the current session; with no session
            // loaded, this is every chat user.
            val otherChatUsers = chatUsers
                .filter { it.chatUserKey !in (chatSession?.members?.map { it.key as ChatUserEntityKey } ?: listOf()) }

            //First we start with adding members matching...
            chatSession?.members?.forEach { chatUser ->
                chatUsers.firstOrNull { it.chatUserKey == chatUser.key }?.let {
                    addNameMatches(it, lowerCaseConstraint, mentionsNameEntities)
                }
            }

            //...continue with colleagues outside the chat session matching...
            otherChatUsers.forEach { otherChatUser ->
                addNameMatches(otherChatUser, lowerCaseConstraint, mentionsOthersNameEntities)
            }

            //...then everybody else in the company that has no real name...
            chatUsers
                .filter { it.contact?.firstName.isNullOrEmpty() && it.contact?.lastName.isNullOrEmpty() }
                .forEach { otherEntity ->
                    addOtherMatches(otherEntity, lowerCaseConstraint, mentionsOtherEntities)
                }

            // Items are appended in display order: an optional members header, sorted members, an
            // optional colleagues header, sorted colleagues, then extensions without a name.
            val filteredArrayNames: MutableList<PresentableItem> = java.util.ArrayList()


            // The members header appears only when at least one session member matched.
            if (mentionsNameEntities.isNotNullOrEmpty()) {
                filteredArrayNames.add(RecyclerViewGroup("", context.getString(R.string.members), true))
            }
            // Sorts by first name, then last name; compareBy places null names before non-null
            // ones.
            mentionsNameEntities.sortedWith(compareBy<ExtensionDTO>({ it.contact?.firstName }, { it.contact?.lastName })).forEach {
                filteredArrayNames.add(Extension(it))
            }
            // The colleagues header needs matches outside the member list and a loaded session, so
            // without a session those entries are listed with no header.
            if ((mentionsOthersNameEntities.isNotNullOrEmpty() or mentionsOtherEntities.isNotNullOrEmpty()) && chatSession != null) {
                filteredArrayNames.add(RecyclerViewGroup("othermembers", context.getString(R.string.extensions_group_colleagues), true))
            }

            mentionsOthersNameEntities.sortedWith(compareBy<ExtensionDTO>({ it.contact?.firstName }, { it.contact?.lastName })).forEach {
                filteredArrayNames.add(Extension(it))
            }
            // Entries without a first or last name are ordered by their display title instead.
            mentionsOtherEntities.sortedWith(compareBy { ContactHelper.getExtensionTitle(it) }).forEach {
                filteredArrayNames.add(Extension(it))
            }

            // Writes the results while holding the lock of the filter object itself.
            synchronized(this) {
                results.values = filteredArrayNames
                results.count = filteredArrayNames.size
            }
            return results
        }

        // Used for extensions with no first or last name; they match when the query occurs
        // anywhere in their display title, not only at its start. A null query or null title adds
        // nothing.
        private fun addOtherMatches(entity: ExtensionDTO, lowerCaseConstraint: String?, mentionsEntities: MutableList<ExtensionDTO>) {

            val s = ContactHelper.getExtensionTitle(entity)
            if (lowerCaseConstraint != null &&
                s != null
            ) {
                if (s
                        .contains(lowerCaseConstraint)
                ) {
                    mentionsEntities.add(entity)
                }
            }
        }

        // Prefix match on the lowercased first name, the last name, or "first last". For Anna
        // Svensson, "ann" matches the first name, "sv" the last name and "anna sv" the combined
        // form. Each entity is added at most once.
        private fun addNameMatches(entity: ExtensionDTO, lowerCaseConstraint: String?, mentionsEntities: MutableList<ExtensionDTO>) {
            // The user's own extension is never offered as a mention.
            if (Utils.extensionIsMine(entity)) {
                return
            }
            val firstNameString = entity.contact?.firstName?.lowercase()
            val lastNameString = entity.contact?.lastName?.lowercase()
            lowerCaseConstraint?.let {
                if (firstNameString?.startsWith(it) == true) {
                    mentionsEntities.add(entity)
                } else if (lastNameString?.startsWith(it) == true) {
                    mentionsEntities.add(entity)
                } else if ("$firstNameString $lastNameString".startsWith(it)) {
                    mentionsEntities.add(entity)
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A zero-count result leaves the previous list in place and only invalidates the
            // adapter; a non-empty one replaces the list wholesale.
            if (results != null && results.count > 0) {
                filteredChatUsers.clear()
                filteredChatUsers.addAll(results.values as List<PresentableItem>)
                mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.notifyDataSetInvalidated()
            }
        }
    }
    // The adapter's backing list, which holds both RecyclerViewGroup headers and Extension rows;
    // it is written only from publishResults.
    private val filteredChatUsers: MutableList<PresentableItem> = java.util.ArrayList()
    // Every chat user loaded in setupView, kept in the user's colleague sort order; all filtering
    // reads from it.
    private val chatUsers: MutableList<ExtensionDTO> = ArrayList()
    // Null when setupView got no key, in which case every chat user is treated as a colleague
    // outside the session.
    private var chatSession: ChatSessionDTO? = null
    private var chatSessionEntityKey: ChatSessionEntityKey? = null

    private var mGlideInterface: GlideInterface? = null

    // Receives committed keyboard GIFs; when it is null, the content's permission is released
    // instead.
    var mListener: KeyboardMediaEventListener? = null

    // Converts each MentionSpan in the text into a StylingDTO holding its start offset, its length
    // and the mentioned chat user. A span covering offsets 6 to 17 gives startPosition 6 and
    // length 11.
    fun getStylingDTOs(): List<StylingDTO> {
        val spans = text.getSpans(0, text.length, MentionSpan::class.java)
        return spans.map { mentionSpan ->
            val spanStart = text.getSpanStart(mentionSpan)
            val spanEnd = text.getSpanEnd(mentionSpan)
            StylingDTO().apply {
                startPosition = spanStart
                length = spanEnd - spanStart
                stylingReference = ChatUserMentionDTO().apply {
                    chatUser = mentionSpan.chatUserDTO
                }
            }
        }
    }

    // Reads filteredChatUsers directly, so its count follows the last published filter result.
    inner class MentionsAdapter : BaseAdapter(), Filterable {
        override fun getCount(): Int {
            return filteredChatUsers.size
        }

        /**
         * The returned string is what AutoCompleteTextView passes to terminateToken on selection:
         * the extension key for rows, or the position number for headers, which terminateToken
         * fails to parse.
         */
        override fun getItem(position: Int): String {
            return (filteredChatUsers[position] as? Extension)?.key?.key ?: position.toString()
        }

        /**
         * Uses the extension key's numeric id, falling back to the position for headers.
         */
        override fun getItemId(position: Int): Long {
            return (filteredChatUsers[position] as? Extension)?.key?.id?.toLong() ?: position.toLong()
        }

        /**
         * Inflates a fresh view on every call instead of reusing convertView; rows that are not
         * Extension are assumed to be RecyclerViewGroup headers.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return when (val item = filteredChatUsers[position]) {
                is Extension -> {
                    val v = LayoutInflater.from(context).inflate(R.layout.mention_list_item, parent, false)
                    val dto = item.extensionDTO!!
                    val imageView = v.findViewById<ImageView>(R.id.avatar)
                    imageView.setImageResource(R.drawable.ic_account_circle_white_48dp)
                    // Shows the placeholder avatar first, then lets Glide load the contact's oval
                    // avatar; this needs a non-null GlideInterface from setupView.
                    GlideHelper.getOvalAvatar(context, mGlideInterface!!.requestManager, dto.contact, null)?.into(imageView)
                    val textView = v.findViewById<TextView>(R.id.title)
                    textView.text = ContactHelper.getExtensionTitle(dto)
                    v
                }
                else -> {
                    val group = item as RecyclerViewGroup
                    val v = LayoutInflater.from(context).inflate(R.layout.valtatix_header_mentions, null)
                    val t: ValtatixTextView = v.findViewById(R.id.title)
                    t.text = group.displayName
                    v
                }
            }
        }

        override fun getFilter(): Filter {
            return mentionsFilter
        }
    }

    // Must run before the user types a mention: it creates the adapter, loads the session and chat
    // users from the cache, installs the tokenizer and sets the drop-down anchor view.
    fun setupView(
        glideInterface: GlideInterface?,
        anchorViewId: Int,
        chatSessionKey: ChatSessionEntityKey?,
    ) {
        mGlideInterface = glideInterface
        mAdapter = MentionsAdapter()

        this.chatSessionEntityKey = chatSessionKey
        chatSessionKey?.let {
            chatSession = ValtatixApplication.apiClient.cache.getChatSession(it)
        }

        this.setAdapter(mAdapter)
        setTokenizer(MentionTokenizer())

        val extensions =
            ExtensionUtils.getAllChatUsers(
                ValtatixApplication.apiClient.cache.getExtensions(),
            )
        // An empty cache result keeps the previously loaded chat users rather than clearing them.
        if (extensions.isNotEmpty()) {
            chatUsers.clear()
            chatUsers.addAll(extensions)
            // Sorts by the logged-in user's chosen colleague sort method, which gives the fallback
            // order for the unfiltered list.
            chatUsers.sortWith(ValtatixApplication.userSettings.getColleagueSortMethod(ValtatixApplication.loggedInKey).comparator())
        }
        mAdapter?.notifyDataSetChanged()
        this.setDropDownAnchor(anchorViewId)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    // A token is the text from an '@' at the very start of the text, or after a space, up to the
    // next space.
    inner class MentionTokenizer : MultiAutoCompleteTextView.Tokenizer {
        // Walks back from the cursor to the nearest qualifying '@' and returns its index. In "hi
        // @an" with cursor 6, it stops at index 3. For "a@b" the '@' follows a letter, so it
        // returns the cursor and the token is empty.
        override fun findTokenStart(text: CharSequence, cursor: Int): Int {
            var i = cursor
            while (i > 0) {
                if (i > 1 && text[i - 1] == '@' && text[i - 2] == ' ') {
                    return i - 1
                } else if (i == 1 && text[i - 1] == '@') {
                    return i - 1
                }
                i--
            }
            return cursor
        }

        // Returns the index of the first space at or after the cursor, or the text length when
        // there is none.
        override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
            val len = text.length
            var i = cursor
            while (i < len) {
                if (text[i] == ' ') {
                    return i
                } else {
                    i++
                }
            }
            return len
        }

        // Looks up the extension from the selected key string and returns "@Title " with a
        // MentionSpan over "@Title". The trailing space is left outside the span, so typing
        // continues in plain text.
        override fun terminateToken(text: CharSequence): CharSequence {
            var i = text.length
            while (i > 0 && text[i - 1] == ' ') {
                i--
            }

            try {
                val extension = ValtatixApplication.apiClient.cache.getExtension(
                    ExtensionEntityKey.fromString(text.toString()),
                )
                val chatUser = ChatUserDTO().apply {
                    key = extension.chatUserKey
                }
                val title = "@${ContactHelper.getExtensionTitle(extension)}"
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge of the mention
                // out of the span.
                val spannable = SpannableString("$title ")
                spannable.setSpan(
                    MentionSpan(AppColors.appLink.toArgb(), chatUser),
                    0,
                    title.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                return spannable
            } catch (e: RuntimeException) {
                log(this).debug("IllegalArgumentException mention, prob someone clicked a header that has no extension key")
                return SpannableString("")
            }
        }
    }

    // Wraps the default input connection so keyboards may commit GIF content. It also stops the
    // keyboard from switching to its extracted or fullscreen editing mode.
    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val result = super.onCreateInputConnection(editorInfo)
        editorInfo.imeOptions = editorInfo.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN

        val supportedMimeTypes = arrayOf(
            "image/gif",
        )
        // Declares image/gif as the only MIME type offered to the keyboard.
        EditorInfoCompat.setContentMimeTypes(editorInfo, supportedMimeTypes)
        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, _ ->
            val lacksPermission = (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
            // When the keyboard sets the grant-read-URI flag, read permission is requested first.
            // If the request throws, the callback returns false and the commit is rejected.
            if (lacksPermission) {
                try {
                    inputContentInfo.requestPermission()
                } catch (e: Exception) {
                    // return false if failed
                    return@OnCommitContentListener false
                }
            }

            // With a listener, the event is handed over together with the content; without one,
            // the permission is released at once. In both cases the commit is reported as
            // accepted.
            val kel = mListener
            if (kel != null) {
                kel.onKeyboardMediaEvent(KeyboardMediaEvent(inputContentInfo, "image/gif"))
            } else {
                inputContentInfo.releasePermission()
            }
            true // return true if succeeded

        }
        return InputConnectionCompat.createWrapper(result, editorInfo, callback)
    }

    fun addKeyboardMediaListener(kel: KeyboardMediaEventListener) {
        mListener = kel
    }

    // After removal, later GIF commits are accepted and their permission is released immediately.
    fun removeKeyboardMediaListener() {
        mListener = null
    }

    interface KeyboardMediaEventListener {
        fun onKeyboardMediaEvent(event: KeyboardMediaEvent)
    }

    // Colours its text with the given colour and carries the mentioned chat user, which
    // getStylingDTOs reads back.
    class MentionSpan(private val mColor: Int, val chatUserDTO: ChatUserDTO) : CharacterStyle(), Serializable {

        var start: Int = 0
        var end: Int = 0
        var flags: Int = 0

        override fun updateDrawState(tp: TextPaint) {
            tp.color = mColor
        }
    }
}
