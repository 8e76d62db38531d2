package se.valtatix.android.otg.shared.utils

import android.accounts.AccountManager
import android.content.Context
import android.util.Base64
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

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
}
