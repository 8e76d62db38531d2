package se.valtatix.android.otg.shared.utils

import android.accounts.AccountManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Base64
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ContactDTO

object GlideHelper {
    /** The image address with the signed-in account's credentials, as the API wants them; null without an address. */
    fun getGlideURLWithAuthorization(url: String?, context: Context?): Any? {
        if (url == null) return null
        val account = AccountUtils.getAccount(context) ?: return url
        val credentials = "${account.name}:${AccountManager.get(context).getPassword(account) ?: ""}"
        return GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Authorization", "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP))
            .build())
    }

    /** The contact's avatar, cropped to a circle (plus the given options); null for a contact without one. */
    fun getOvalAvatar(context: Context, requestManager: RequestManager, contact: ContactDTO?, options: RequestOptions?): RequestBuilder<Drawable>? {
        val url = ValtatixApplication.apiClient.getAvatarURL(contact) ?: return null
        return requestManager.load(getGlideURLWithAuthorization(url, context))
            .apply(RequestOptions.circleCropTransform())
            .apply(options ?: RequestOptions())
    }
}
