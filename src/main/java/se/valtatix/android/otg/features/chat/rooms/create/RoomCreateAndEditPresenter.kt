/*
 * Sends each room request to the API client on the IO scheduler and hands the result to the view
 * on the main thread. Create requests and title/description requests keep their Disposable in a
 * field. Before starting, the old one is passed to the view's removeSubscription, and the new one
 * is then given to handleSubscription. Whether image bytes are passed decides between saving and
 * deleting the image. Errors go to SubscriberErrorHandler, except title changes, whose inner
 * ChatObserver reports a fixed failure string.
 */
package se.valtatix.android.otg.features.chat.rooms.create

import android.content.Context

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.slf4j.LoggerFactory

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.features.chat.details.ChatDetailsContract
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.api.internal.dto.ChatSessionDTO

class RoomCreateAndEditPresenter(private val mView: RoomCreateAndEditContract.View)
    : RoomCreateAndEditContract.Presenter {

    /**
     * The context is read once when the presenter is built. The !! throws NullPointerException if
     * the view has no context yet, so the view must have one before this presenter is created.
     */
    private val context: Context = mView.implementersContext!!
    private val mApiClient: APIClient = ValtatixApplication.getApiClient()
    private var createChatSubscription: Disposable? = null
    private var changeRoomNameSubscription: Disposable? = null

    override fun createChat(chatSession: ChatSessionDTO) {
        // This runs before the field is reassigned, so the view receives the previous create
        // Disposable, which is null on the first call.
        mView.removeSubscription(createChatSubscription)

        createChatSubscription = ValtatixApplication.getApiClient()
            .newChatSession(chatSession)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { chatSessionDTO -> mView.chatCreated(chatSessionDTO) },
                { e -> SubscriberErrorHandler.handleThrowable(context, LOG, e) }
            )

        mView.handleSubscription(createChatSubscription)
    }

    override fun saveOrDeleteRoomImage(imgData: ByteArray?, chatSessionDTO: ChatSessionDTO) {
        // With bytes, the server's updated ChatSessionDTO goes to roomImageUpdated. Without bytes,
        // the delete call runs instead and its Boolean result goes to roomImageDeleted.
        if(imgData != null) {
            mApiClient
                .updateRoomImage(chatSessionDTO.key, imgData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        mView.roomImageUpdated(response)
                        SubscriberErrorHandler.okRequest(context)
                    },
                    { e -> SubscriberErrorHandler.handleThrowable(context, LOG, e) }
                )
        } else {
            mView.handleSubscription(
                mApiClient
                    .deleteRoomImage(chatSessionDTO.key)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { deleted ->
                            mView.roomImageDeleted(deleted)
                            SubscriberErrorHandler.okRequest(context)
                        },
                        { e -> SubscriberErrorHandler.handleThrowable(context, LOG, e) }
                    )
            )
        }
    }

    override fun changeChatRoomTitleAndDescription(chatSessionDTO: ChatSessionDTO,
                                                   title: String,
                                                   description: String?) {
        mView.removeSubscription(changeRoomNameSubscription)

        // Because of the safe call, a null return from the API client leaves the field null and
        // subscribes nothing. The update is always tagged Name, so a success ends in
        // chatRoomUpdated.
        changeRoomNameSubscription = mApiClient.updateChatRoomNameAndDescription(chatSessionDTO.key,
                                                                                 title,
                                                                                 description)
            ?.subscribeWith(ChatObserver(ChatDetailsContract.Presenter.UpdateType.Name))
        mView.handleSubscription(changeRoomNameSubscription)
    }

    private inner class ChatObserver(val updateType: ChatDetailsContract.Presenter.UpdateType) : DisposableSingleObserver<ChatSessionDTO>() {

        override fun onSuccess(t: ChatSessionDTO) {
            // An Image result goes to roomImageUpdated. Every other type goes to chatRoomUpdated,
            // with the type passed through.
            when(updateType) {
                ChatDetailsContract.Presenter.UpdateType.Image -> mView.roomImageUpdated(t)
                else -> mView.chatRoomUpdated(t, this.updateType)
            }
        }

        override fun onError(e: Throwable) {
            // The Throwable is discarded, and the view only gets the localized
            // failed_to_create_session text.
            mView.requestFailed(context.getString(R.string.failed_to_create_session))
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(this::class.java.simpleName)
    }
}
