/*
 * Defines the two sides of the room create and edit screen: the presenter takes create, image
 * save-or-delete and title/description requests, and the view gets each result through a matching
 * callback.
 */
package se.valtatix.android.otg.features.chat.rooms.create

import se.valtatix.android.otg.basecontracts.BaseContract
import se.valtatix.android.otg.features.chat.details.ChatDetailsContract
import se.valtatix.api.internal.dto.ChatSessionDTO

interface RoomCreateAndEditContract {
    interface View : BaseContract.View {
        fun chatCreated(chatSession: ChatSessionDTO)
        fun requestFailed(message: String)
        fun roomImageUpdated(chatSessionDTO: ChatSessionDTO)
        fun roomImageDeleted(deleted: Boolean)
        fun chatRoomUpdated(chatSessionDTO: ChatSessionDTO, updateType: ChatDetailsContract.Presenter.UpdateType?)
    }

    interface Presenter : BaseContract.Presenter {
        fun createChat(chatSession: ChatSessionDTO)
        /**
         * In the presenter, a null imgData deletes the room image and non-null bytes upload a new
         * one.
         */
        fun saveOrDeleteRoomImage(imgData: ByteArray?, chatSessionDTO: ChatSessionDTO)
        fun changeChatRoomTitleAndDescription(chatSessionDTO: ChatSessionDTO, title: String, description: String?)
    }
}
