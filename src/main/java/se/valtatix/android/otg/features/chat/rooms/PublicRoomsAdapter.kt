/*
 * Adapts a list of public rooms to rows inflated from PublicRoomItemBinding. Each bind hands a
 * PublicRoomViewHolder its room, the screen's PublicRoomsInterface and the logged-in chat user's
 * key. The row calls back through the interface for its RequestManager and to join, leave or open
 * a room by key. Assigning rooms redraws every row.
 */
package se.valtatix.android.otg.features.chat.rooms

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import se.valtatix.android.otg.databinding.PublicRoomItemBinding
import se.valtatix.android.otg.features.chat.rooms.holders.PublicRoomViewHolder
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.entity.ChatSessionEntityKey
import se.valtatix.api.internal.entity.ChatUserEntityKey

/** The public rooms, one PublicRoomViewHolder row each; what the rows' buttons do is the screen's. */
class PublicRoomsAdapter(
    private val publicRoomsInterface: PublicRoomsInterface,
    private val loggedInUserKey: ChatUserEntityKey
) : RecyclerView.Adapter<PublicRoomViewHolder>() {

    /** What a row asks of the screen that lists the rooms. */
    interface PublicRoomsInterface {
        fun getRequestManager(): RequestManager
        fun leaveRoom(key: ChatSessionEntityKey)
        fun joinRoom(key: ChatSessionEntityKey)
        fun showRoom(key: ChatSessionEntityKey)
    }

    /**
     * onBindViewHolder indexes this list by position, and the setter's notifyDataSetChanged keeps
     * rows in step. To change rows, assign a new list rather than mutating one.
     */
    var rooms: List<ChatSessionDTO> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The parent is given for layout params only. attachToParent is false because the RecyclerView
     * attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicRoomViewHolder =
        PublicRoomViewHolder(PublicRoomItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PublicRoomViewHolder, position: Int) {
        holder.setupContent(rooms[position], publicRoomsInterface, loggedInUserKey)
    }

    override fun getItemCount(): Int = rooms.size
}
