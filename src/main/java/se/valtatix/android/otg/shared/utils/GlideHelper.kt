package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.api.APIClient
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.avatarColorOf
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ChatSessionDTO
import se.valtatix.api.internal.dto.ContactDTO

object GlideHelper {
    /** The image address with the signed-in account's credentials, as the API wants them; null without an address. */
    fun getGlideURLWithAuthorization(url: String?, context: Context?): Any? {
        if (url == null) return null
        val authorization = APIClient.authorizationHeader(context) ?: return url
        return GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Authorization", authorization)
            .build())
    }

    /** The contact's avatar, cropped to a circle (plus the given options); null for a contact without one. */
    fun getOvalAvatar(context: Context, requestManager: RequestManager, contact: ContactDTO?, options: RequestOptions?): RequestBuilder<Drawable>? {
        val url = ValtatixApplication.apiClient.getAvatarURL(contact) ?: return null
        return requestManager.load(getGlideURLWithAuthorization(url, context))
            .apply(RequestOptions.circleCropTransform())
            .apply(options ?: RequestOptions())
    }

    /** The room's picture; the version of the day in its address lets a cached one serve that day. */
    fun getRoomImage(context: Context, requestManager: RequestManager, session: ChatSessionDTO, options: RequestOptions?, circleCrop: Boolean): RequestBuilder<Drawable> =
        roomImage(requestManager.load(roomImageUrl(context, session, (System.currentTimeMillis() / DateFormatHelper.DAY_MILLISECONDS).toString())), options, circleCrop)

    /** The room's picture fetched anew, past the caches, as after it changed; null for a room without an address. */
    fun getRoomImageUncached(context: Context?, requestManager: RequestManager, session: ChatSessionDTO?, options: RequestOptions?): RequestBuilder<Drawable>? =
        roomImageUrl(context, session, System.currentTimeMillis().toString())?.let {
            roomImage(requestManager.load(it), options, false).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        }

    /** A picture made for a room without one: its number of members on the room's colour (blank without a room). */
    fun getRoomImageWithCount(context: Context?, requestManager: RequestManager, session: ChatSessionDTO?, options: RequestOptions?, circleCrop: Boolean): RequestBuilder<Drawable> {
        val bitmap = Bitmap.createBitmap(ROOM_IMAGE_SIZE, ROOM_IMAGE_SIZE, Bitmap.Config.ARGB_8888)
        if (session != null) {
            Canvas(bitmap).apply {
                drawColor(avatarColorOf(session).toArgb())
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = AppColors.iconOnBrand.toArgb()
                    textSize = ROOM_IMAGE_SIZE / 3f
                    textAlign = Paint.Align.CENTER
                }
                drawText((session.numberOfActiveMembers ?: 0).toString(), ROOM_IMAGE_SIZE / 2f, ROOM_IMAGE_SIZE / 2f - (paint.ascent() + paint.descent()) / 2, paint)
            }
        }
        return roomImage(requestManager.load(BitmapDrawable(context?.resources, bitmap)), options, circleCrop)
    }

    private fun roomImageUrl(context: Context?, session: ChatSessionDTO?, version: String): Any? =
        getGlideURLWithAuthorization(ValtatixApplication.apiClient.getRoomImageUrl(session, version), context)

    /** The request with a room picture's crop and options. Callers load it themselves: Glide's load(Drawable) skips the disk cache, load(Any) does not. */
    private fun roomImage(request: RequestBuilder<Drawable>, options: RequestOptions?, circleCrop: Boolean): RequestBuilder<Drawable> =
        request
            .apply(if (circleCrop) RequestOptions.circleCropTransform() else RequestOptions())
            .apply(options ?: RequestOptions())

    private const val ROOM_IMAGE_SIZE = 240
}
