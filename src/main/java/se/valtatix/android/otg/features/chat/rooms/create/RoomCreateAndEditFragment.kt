/*
 * Lets the user create a public room, turn an existing chat into a room, or edit a chat's name,
 * description and image, with the mode chosen by the USAGE passed to newInstance. The view
 * collects the text and asks for permissions before showing an image source dialog. A picked image
 * is turned into compressed bytes in imageData. Create and edit requests go to the presenter,
 * whose callbacks replace existingChatSession and then either navigate or reload the image. In the
 * create flows the image is uploaded only after chatCreated supplies the session; in EDIT_CHAT it
 * is saved as soon as it is picked or cleared.
 */
package se.valtatix.android.otg.features.chat.rooms.create

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.HashSet

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.FragmentCreatePublicRoomBinding
import se.valtatix.android.otg.features.chat.details.ChatDetailsContract
import se.valtatix.android.otg.features.chat.messages.session.ChatMessagesFragment
import se.valtatix.android.otg.features.chat.sessions.ChatSessionsFragment
import se.valtatix.android.otg.navigation.FragmentTransitionAnimation
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.ktextensions.pixelsFromDp
import se.valtatix.android.otg.shared.ktextensions.showSnackBar
import se.valtatix.android.otg.shared.ktextensions.isNotNullOrEmpty
import se.valtatix.android.otg.shared.listeners.UriListener
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.utils.GlideHelper
import se.valtatix.android.otg.shared.utils.ImageHelper
import se.valtatix.android.otg.shared.utils.ImageHelperUtils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.utils.PermissionsHelper
import se.valtatix.android.otg.shared.utils.sdkMoreThanOrEqual
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.RoomType
import se.valtatix.api.internal.entity.ChatUserEntityKey

class RoomCreateAndEditFragment : ValtatixSecondPaneFragment(), UriListener, RoomCreateAndEditContract.View {

    /**
     * Screen modes; CREATE_PUBLIC is the default when newInstance gets no usage, and only
     * CREATE_PUBLIC with no session builds a new DTO in createChat.
     */
    enum class USAGE {
        CREATE_PUBLIC, CREATE_ROOM, EDIT_CHAT
    }

    private var _binding: FragmentCreatePublicRoomBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Chat being edited or converted; null only when a new public room is created, and replaced by
     * the session returned in each presenter callback.
     */
    private var existingChatSession: ChatSessionDTO? = null

    /**
     * Assigned in onViewCreated, so no presenter call may happen before the view exists.
     */
    private lateinit var mPresenter: RoomCreateAndEditContract.Presenter

    private var usage = USAGE.CREATE_PUBLIC
    private var imageData: ByteArray? = null
    /**
     * Last Uri from the image source dialog; onActivityResult falls back to it when the result
     * Intent carries no data.
     */
    private var imageUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCreatePublicRoomBinding.inflate(inflater, container, false)
        // Assigned before the super call, which produces the view this method returns.
        fragmentRootView = binding.root
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter = RoomCreateAndEditPresenter(this)

        binding.addimageButton.setOnClickListener { onSelectRoomImage() }
        binding.addimageButton.imageTintList = ColorStateList.valueOf(AppColors.appIcon.toArgb())
        // Oval background built from the light grey fill, a 0.5dp width and the ornament colour.
        binding.addimageButton.background = ImageHelperUtils.getColoredGradientDrawable(
            GradientDrawable.OVAL,
            AppColors.appSuperLightGrey.toArgb(),
            0.5f.pixelsFromDp(),
            AppColors.appOrnament.toArgb()
        )

        // The image is as tall as the screen is wide, halved when a second pane is shown: a 1080
        // px wide screen gives 1080 px, or 540 px in two-pane layout.
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        val isLandscapeOrPortraitTablet = NavigationUtils.criteriaMetForAddingSecondPaneFragment(viewActivity!!)
        var imageSize = width
        if (isLandscapeOrPortraitTablet) {
            imageSize /= 2
        }
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, imageSize)
        binding.image.layoutParams = params

        when (usage) {
            USAGE.CREATE_ROOM -> binding.create.setTitle(getString(R.string.create_as_room))
            USAGE.EDIT_CHAT -> {
                // Edit mode saves through the toolbar's right text (onRightTextClicked), so the
                // create button is hidden.
                binding.create.visibility = View.GONE
                binding.roomName.text = existingChatSession?.name ?: ""
                binding.roomDescription.text = existingChatSession?.roomDescription ?: ""
            }
            else -> {}
        }

        binding.create.setClickListener {
            // trim { it <= ' ' } strips spaces and control characters at both ends, so "  Team "
            // becomes "Team" and a name of only blanks shows the snackbar instead of creating a
            // chat.
            if (binding.roomName.text.toString().trim { it <= ' ' }.isEmpty()) {
                showSnackBar(R.string.create_public_room_need_name)
            } else {
                createChat(
                    binding.roomName.text.toString().trim { it <= ' ' },
                    binding.roomDescription.text.toString().trim { it <= ' ' }
                )
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onRightTextClicked() {
        // Toolbar Save in EDIT_CHAT; needs existingChatSession set, which this mode gets from
        // newInstance.
        mPresenter.changeChatRoomTitleAndDescription(
            existingChatSession!!,
            binding.roomName.text.toString().trim { it <= ' ' },
            binding.roomDescription.text.toString().trim { it <= ' ' }
        )
    }

    override fun onResume() {
        super.onResume()
        if (usage == USAGE.EDIT_CHAT) {
            // Reloaded on each resume so the preview follows the session's current image.
            setImage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    override fun setupToolbar() {
        // CREATE_PUBLIC keeps the default title from setUp; only the other modes override it, and
        // only EDIT_CHAT adds the Save text.
        valtatixToolbarView.setUp(this, true)
        when (usage) {
            USAGE.CREATE_ROOM -> valtatixToolbarView.setTitle(getString(R.string.create_new_room))
            USAGE.EDIT_CHAT -> {
                valtatixToolbarView.setTitle(getString(R.string.edit_chat))
                valtatixToolbarView.setRightText(getString(R.string.save))
            }
            else -> {}
        }
    }

    private fun setImage() {
        // Without a stored room image, the count-based room image is shown; otherwise the uncached
        // load is tried, and if the helper returns null the count-based image is used instead.
        // Both paths need existingChatSession to be non-null.
        if (existingChatSession?.roomImageResource == null) {
            GlideHelper.getRoomImageWithCount(
                implementersContext,
                requestManager,
                existingChatSession!!,
                null,
                false
            ).into(binding.image)
        } else {
            GlideHelper.getRoomImageUncached(implementersContext, requestManager, existingChatSession, null)
                ?.into(binding.image) ?: GlideHelper.getRoomImageWithCount(
                implementersContext,
                requestManager,
                existingChatSession!!,
                null,
                false
            ).into(binding.image)
        }
    }

    private fun onSelectRoomImage() {
        // From API 33 (TIRAMISU) media access is READ_MEDIA_IMAGES; older versions ask for the
        // storage pair. CAMERA is requested in both cases.
        askPermission(
            if (sdkMoreThanOrEqual(Build.VERSION_CODES.TIRAMISU)) {
                arrayOf(READ_MEDIA_IMAGES, CAMERA)
            } else {
                arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
            },
            {
                // The remove choice appears when the room already has a stored image or a new one
                // has been picked.
                val removeOption = existingChatSession != null && existingChatSession?.roomImageResource.isNotNullOrEmpty()
                ImageHelperUtils.showImageSourceDialog(
                    this,
                    getString(R.string.create_chat_upload_room_image),
                    this,
                    removeOption || imageData != null
                )
            },
            {
                // Called with the denied permissions when the request is refused.
                PermissionsHelper.displayPermissionsDeniedView(implementersContext, it)
            },
            true
        )
    }

    override fun uriReceived(uri: Uri?) {
        imageUri = uri
        // Only a null Uri, meaning the user chose to remove the photo, is acted on here; a
        // non-null one is just stored.
        if (uri == null) {
            imageData = null // user cleared photo
            // Resets the preview to the count-based room image.
            GlideHelper.getRoomImageWithCount(
                activity,
                requestManager,
                existingChatSession,
                null,
                false
            ).into(binding.image)

            if (usage == USAGE.EDIT_CHAT) {
                // In edit mode the deletion is sent at once, with imageData already null.
                saveImage()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.data != null) {
                imageUri = data.data
            }
            if (imageUri != null) {
                imageData = ImageHelper.fixRotationAndScale(requireActivity(), imageUri!!, 1000, 80)
                // If processing yields null, the preview is left as it was and EDIT_CHAT saves
                // nothing below.
                if (imageData != null) {
                    val bitmap = BitmapFactory.decodeByteArray(imageData!!, 0, imageData!!.size)
                    binding.image.setImageBitmap(bitmap)
                    binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }

            // In EDIT_CHAT the image is saved at once; in the create flows it waits until the chat
            // exists. Without image data nothing is saved, as null would delete the room's image.
            if (usage == USAGE.EDIT_CHAT && imageData != null) {
                saveImage()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun saveImageAndOpenRoom() {
        // Runs after chatCreated, so existingChatSession holds the new chat; imageData may be null
        // here.
        mPresenter.saveOrDeleteRoomImage(imageData, existingChatSession!!)
        if (usage != USAGE.EDIT_CHAT) {
            // open chat session
            val chatSessionsFragment = ChatSessionsFragment.newInstance()
            val chatMessagesFragment = ChatMessagesFragment.newInstance(existingChatSession!!)
            val activity = activity
            if (activity != null) {
                // Removes this screen, then pushes the session list without animation and the new
                // room's messages on top of it.
                navigationController.clear(RoomCreateAndEditFragment::class.java.name, true)
                navigationController.push(
                    activity,
                    chatSessionsFragment,
                    false,
                    FragmentTransitionAnimation.None
                )
                navigationController.push(activity, chatMessagesFragment)
            }
        }
    }

    private fun saveImage() {
        // Passes imageData as it stands; a null value removes the room image.
        mPresenter.saveOrDeleteRoomImage(imageData, existingChatSession!!)
    }

    private fun createChat(name: String, description: String) {
        // A new DTO is built only for CREATE_PUBLIC without a session; every other case mutates
        // existingChatSession in place, which throws if it is null.
        val dto = when {
            usage == USAGE.CREATE_PUBLIC && existingChatSession == null -> {
                ChatSessionDTO().also {
                    it.name = name
                    it.roomType = RoomType.PUBLIC
                    it.roomDescription = description
                }
            }
            else -> existingChatSession!!.also {
                it.name = name
                // A one-to-one SESSION becomes a ROOM; other room types keep their type.
                if (it.roomType == RoomType.SESSION) {
                    it.roomType = RoomType.ROOM
                }
                it.roomDescription = description
                // Admins are replaced by a set holding only the logged-in user's chat key, which
                // requires a logged-in extension.
                it.admins = HashSet<ChatUserEntityKey>().also{ admins->
                    admins.add(ValtatixApplication.loggedInExtension!!.chatUserKey)
                }
            }
        }
        mPresenter.createChat(dto)
    }

    override fun chatCreated(chatSession: ChatSessionDTO) {
        // Stored first because saveImageAndOpenRoom reads it for the upload and navigation.
        existingChatSession = chatSession
        if (usage != USAGE.EDIT_CHAT) {
            saveImageAndOpenRoom()
        } else {
            onBackBtnClicked()
        }
    }

    companion object {

        /**
         * Null arguments keep the defaults: no session and CREATE_PUBLIC.
         */
        fun newInstance(chatSession: ChatSessionDTO?, usage: USAGE?): RoomCreateAndEditFragment {
            return RoomCreateAndEditFragment().also {
                if (chatSession != null) {
                    it.existingChatSession = chatSession
                }
                if (usage != null) {
                    it.usage = usage
                }
            }
        }

    }

    override fun requestFailed(message: String) {

    }

    /**
     * Skipped once the fragment is detached, since binding and contexts would be unavailable.
     */
    private fun clearImageCache() {
        if (isAdded) {
            // Cleared first so the view stops showing a bitmap from the cache being emptied.
            binding.image.setImageDrawable(null)
            // Glide's disk cache is cleared on the io scheduler and its memory cache afterwards on
            // the main thread, matching the threads Glide needs for each call.
            val clearDiskCache = Single.create { emitter: SingleEmitter<Boolean> ->
                Glide.get(appContext).clearDiskCache()
                emitter.onSuccess(true)
            }
            handleSubscription(
                clearDiskCache
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Boolean>() {
                    override fun onSuccess(b: Boolean) {
                        Glide.get(ValtatixApplication.getAppContext()!!).clearMemory()
                        // Downloads the room image again into the emptied cache. The extra URL
                        // value is whole days since the epoch, so 86,400,000 ms gives "1" if
                        // DAY_MILLISECONDS is a day, and the value changes once per day.
                        requestManager.downloadOnly()
                            .onlyRetrieveFromCache(false)
                            .load(
                                GlideHelper.getGlideURLWithAuthorization(
                                    ValtatixApplication.getApiClient().getRoomImageUrl(
                                        existingChatSession,
                                        (System.currentTimeMillis() / DateFormatHelper.DAY_MILLISECONDS).toString()
                                    ),
                                    implementersContext
                                )
                            ).submit()
                        SubscriberErrorHandler.okRequest(appContext)
                    }

                    override fun onError(e: Throwable) {
                        SubscriberErrorHandler.handleThrowable(appContext, log(), e)
                    }
                })
            )
        }
    }

    override fun roomImageDeleted(deleted: Boolean) {
        // Only a confirmed delete clears the stored resource, so setImage falls back to the
        // count-based image.
        if (deleted) {
            existingChatSession?.roomImageResource = null
            clearImageCache()
            setImage()
        }
    }

    override fun chatRoomUpdated(chatSessionDTO: ChatSessionDTO, updateType: ChatDetailsContract.Presenter.UpdateType?) {
        // Called after a title and description save; the returned session replaces the local one
        // before the screen closes.
        chatSessionDTO?.let {
            existingChatSession = chatSessionDTO
            onBackBtnClicked()
        }
    }

    override fun roomImageUpdated(chatSessionDTO: ChatSessionDTO) {
        // Ignored once the fragment is detached; otherwise caches are cleared and the new image is
        // loaded from the returned session.
        if (chatSessionDTO != null && isAdded) {
            existingChatSession = chatSessionDTO
            clearImageCache()
            setImage()
        }
    }

}
