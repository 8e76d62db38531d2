/*
 * Binds one public chat room into a RecyclerView row: image, title, active member count, optional
 * description, last-message date and the join/leave controls. setupContent calls the private
 * setters in a fixed order. Each setter both shows and hides its own views, so a recycled holder
 * does not keep state from the room it showed before. The logged-in user's membership and admin
 * status choose which buttons appear and what a tap does. The actions themselves go back through
 * PublicRoomsAdapter.PublicRoomsInterface.
 */
package se.valtatix.android.otg.features.chat.rooms.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.PublicRoomItemBinding
import se.valtatix.android.otg.features.chat.rooms.PublicRoomsAdapter
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.utils.ChatSessionUtils
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.utils.GlideHelper
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.entity.ChatSessionEntityKey
import se.valtatix.api.internal.entity.ChatUserEntityKey

class PublicRoomViewHolder(val binding: PublicRoomItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * Call this on every bind, because all visibility and listener state is set here.
     * _loggedInUserEntityKey is used only for the membership and admin checks.
     */
    fun setupContent(chatSessionDTO: ChatSessionDTO,
                     publicRoomsInterface: PublicRoomsAdapter.PublicRoomsInterface,
                     _loggedInUserEntityKey: ChatUserEntityKey) {
            setRoomImage(chatSessionDTO, publicRoomsInterface)
            binding.tvPublicRoomTitle.text = chatSessionDTO.name
            // The count is shown as a plain number; for example, 12 active members becomes the
            // text 12.
            binding.tvParticipants.text = chatSessionDTO.numberOfActiveMembers.toString()
            setRoomDescription(chatSessionDTO)
            setLatestMessageContent(chatSessionDTO)
            setupButtons(chatSessionDTO, publicRoomsInterface, _loggedInUserEntityKey)
    }

    private fun setRoomImage(_data: ChatSessionDTO,
                             publicRoomsInterface: PublicRoomsAdapter.PublicRoomsInterface) {
        val roomImage = binding.roomImage
        // Clears the bitmap left by the previous room before a new load starts or the view is
        // hidden.
        roomImage.setImageBitmap(null)
        if(_data.roomImageResource != null) {
            roomImage.visibility = View.VISIBLE
            // The image loads through the adapter's RequestManager and is center-cropped. The
            // final false is passed straight to GlideHelper.
            GlideHelper.getRoomImage(roomImage.context,
                                     publicRoomsInterface.getRequestManager(),
                                     _data,
                                     RequestOptions().centerCrop(),
                                     false)
                .into(roomImage)
        } else {
            roomImage.visibility = View.GONE
        }
    }

    private fun setRoomDescription(_data: ChatSessionDTO) {
        val tvPublicRoomDescription = binding.tvPublicRoomDescription
        // A null or empty description hides the view, so an empty string never leaves a blank line
        // in the row.
        if(_data.roomDescription.isNotNullOrEmpty()) {
            tvPublicRoomDescription.visibility = View.VISIBLE
            tvPublicRoomDescription.text = _data.roomDescription
        } else {
            tvPublicRoomDescription.visibility = View.GONE
        }
    }

    private fun setLatestMessageContent(_data: ChatSessionDTO) {
            // The row needs both a latest message and its sent time; if either is missing, the
            // whole row is hidden.
            if(_data.latestMessage != null && _data.latestMessage.sent != null) {
                binding.lastMessageRow.visibility = View.VISIBLE
                binding.tvLastMessageDate.text =
                    DateFormatHelper.getTimeForTodayAndShortDateForThisWeek(binding.tvLastMessageDate.context,
                                                                            _data.latestMessage.sent)
            } else {
                binding.lastMessageRow.visibility = View.GONE
            }
    }

    private fun setupButtons(_data: ChatSessionDTO,
                             publicRoomsInterface: PublicRoomsAdapter.PublicRoomsInterface,
                             loggedInUserEntityKey: ChatUserEntityKey) {
        // The branches below cover member-not-admin, non-member, and member-admin. A non-member
        // reported as admin still takes the join branch, because !isMember is tested before the
        // final else.
        val isMember = ChatSessionUtils.isMember(_data.key, loggedInUserEntityKey)
        val isAdmin = ChatSessionUtils.isAdmin(_data.key, loggedInUserEntityKey)

            // Members who are not admins may leave; non-members may join; admins can only open the room
            if(isMember && !isAdmin) {
                binding.btnPublicRoomJoin.visibility = View.GONE
                binding.btnPublicRoomLeave.visibility = View.VISIBLE
                binding.btnPublicRoomLeave.setClickListener {
                    // When no logged-in extension exists, the tap is ignored and no dialog
                    // appears.
                    if(ValtatixApplication.loggedInExtension != null) {
                        val alertDialogBuilder = MaterialAlertDialogBuilder(binding.root.context,
                                                                            R.style.AlertDialogMaterialStyle)

                        alertDialogBuilder.setTitle(binding.root.context.getString(R.string.chat_public_leave))
                        alertDialogBuilder.setMessage(binding.root.context.getString(R.string.chat_public_leave_message))

                        alertDialogBuilder.setPositiveButton(binding.root.context.getString(R.string.chat_public_leave)) {
                                // The room is left only on the positive button. The cast throws
                                // ClassCastException if the key is not a ChatSessionEntityKey.
                                _, _ -> publicRoomsInterface.leaveRoom(_data.key as ChatSessionEntityKey)
                        }
                        alertDialogBuilder.setNegativeButton(R.string.cancel) {
                                dialog, _ -> dialog.cancel()
                        }

                        val dialog = alertDialogBuilder.create()
                        dialog.show()
                    }
                }
                // Listeners from the other branches are cleared because this holder may earlier
                // have bound a room with a different membership.
                binding.btnPublicRoomJoin.setClickListener(null)
                binding.publicRoomRootview.setOnClickListener {
                    publicRoomsInterface.showRoom(_data.key as ChatSessionEntityKey)
                }
            } else if(!isMember) {
                binding.btnPublicRoomJoin.visibility = View.VISIBLE
                binding.btnPublicRoomLeave.visibility = View.GONE
                binding.btnPublicRoomLeave.setClickListener(null)
                binding.btnPublicRoomJoin.setOnClickListener {
                    publicRoomsInterface.joinRoom(_data.key as ChatSessionEntityKey)
                }
                // Non-members cannot open the room by tapping the row; only the join button
                // reacts.
                binding.publicRoomRootview.setOnClickListener(null)
            } else {
                binding.btnPublicRoomLeave.visibility = View.GONE
                binding.btnPublicRoomLeave.setClickListener(null)
                binding.btnPublicRoomJoin.visibility = View.GONE
                binding.btnPublicRoomJoin.setClickListener(null)
                // Admins get no buttons, so tapping the row is their only action.
                binding.publicRoomRootview.setOnClickListener {
                    publicRoomsInterface.showRoom(_data.key as ChatSessionEntityKey)
                }
            }
    }
}
