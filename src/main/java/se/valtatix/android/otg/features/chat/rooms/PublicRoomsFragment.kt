/*
 * Lists the public rooms, sorted by lower-cased name, and reloads them on each onResume. Row
 * actions go through rowActions. Join and leave send a request, swap the returned room into the
 * list by key and post its key on ValtatixEventBus. Opening a room finds it in the adapter's
 * current list and pushes ChatMessagesFragment. The adapter is built in onViewCreated from the
 * logged-in extension's chat user key.
 */
package se.valtatix.android.otg.features.chat.rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.session.ChatMessagesFragment
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.utils.ValtatixEventBus
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.entity.ChatSessionEntityKey

/** The company's public rooms, to join, leave or open (the chat tab's "join a public room"). */
class PublicRoomsFragment : ValtatixSecondPaneFragment() {

    private lateinit var adapter: PublicRoomsAdapter

    /**
     * Created with the fragment, but it reads adapter only when called, so its methods work only
     * after onViewCreated has set the adapter.
     */
    private val rowActions = object : PublicRoomsAdapter.PublicRoomsInterface {
        override fun getRequestManager(): RequestManager = requestManager
        override fun joinRoom(key: ChatSessionEntityKey) = changeMembership(ValtatixApplication.apiClient.joinPublicChatSession(key))
        override fun leaveRoom(key: ChatSessionEntityKey) = changeMembership(ValtatixApplication.apiClient.leavePublicChatSession(key))
        override fun showRoom(key: ChatSessionEntityKey) {
            // A key that is not in the current list does nothing.
            adapter.rooms.firstOrNull { it.key == key }?.let { navigationController.push(requireActivity(), ChatMessagesFragment.newInstance(it)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_public_rooms, container, false)
        toolbarTitle = getString(R.string.join_public_room)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws NullPointerException when no extension is logged in.
        adapter = PublicRoomsAdapter(rowActions, ValtatixApplication.loggedInExtension!!.chatUserKey)
        view.findViewById<RecyclerView>(R.id.public_rooms_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // sortedBy puts null names first, then sorts by lower case. For example, "beta", "Alpha"
        // and an unnamed room become unnamed, "Alpha", "beta".
        handleSubscription(ValtatixApplication.apiClient.getPublicChatSessions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.rooms = it.sortedBy { room -> room.name?.lowercase() } }, { SubscriberErrorHandler.handleThrowable(requireContext(), logger, it) }))
    }

    /** After a join or a leave the rows show the new membership, and the chat list is told of the room. */
    private fun changeMembership(request: Single<ChatSessionDTO>) {
        // The returned room replaces the row with the same key at the same position, so the name
        // order is not reapplied. If no row has that key the list is unchanged, but the key is
        // still posted.
        handleSubscription(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ room ->
                adapter.rooms = adapter.rooms.map { if (it.key == room.key) room else it }
                // The key is posted after the list update, whether or not the room was in the
                // list.
                ValtatixEventBus.post(room.key)
            }, { SubscriberErrorHandler.handleThrowable(requireContext(), logger, it) }))
    }

    companion object {
        /**
         * Takes no arguments; the rooms are fetched in onResume.
         */
        fun newInstance(): PublicRoomsFragment = PublicRoomsFragment()
    }
}
