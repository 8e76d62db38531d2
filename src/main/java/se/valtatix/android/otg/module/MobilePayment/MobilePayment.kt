package se.valtatix.android.otg.module.MobilePayment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.utils.log

/** Hands a phone number to a mobile-payment app (Swish, Vipps or MobilePay), which takes the payment. */
class MobilePayment {

    /** A payment app, the country it serves and its URI scheme; titleFirstId takes titleSecondId as its argument. */
    enum class MobilePaymentType(
        @DrawableRes val logoId: Int,
        @StringRes val titleFirstId: Int,
        @StringRes val titleSecondId: Int,
        val country: String,
        val scheme: String
    ) {
        SWISH(R.drawable.ic_swish, R.string.mobilepayment_open_in, R.string.swish, "SE", "swish"),
        VIPPS(R.drawable.ic_vipps_new, R.string.mobilepayment_open_in, R.string.vipps, "NO", "vipps"),
        MOBILEPAY(R.drawable.ic_mobilepay_color, R.string.mobilepayment_open_in, R.string.mobilepay, "DK", "mobilepay")
    }

    /** Opens the payment app with the number to pay; without the app nothing happens. */
    fun payment(context: Context, phoneNumber: String, type: MobilePaymentType) {
        val uri = Uri.Builder().scheme(type.scheme).authority("payment").appendQueryParameter("phone", phoneNumber).build()
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            log().info("No {} app for {}", type, phoneNumber)
        }
    }
}
