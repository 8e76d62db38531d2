package se.valtatix.android.otg.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import se.valtatix.android.otg.module.calloptions.CallOptionsService

/**
 * Follows the phone's calls: a call with a number starts the call options overlay with it, the
 * end of the call (idle again) stops it.
 */
class PhoneStateReceiver : BroadcastReceiver() {

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) == TelephonyManager.EXTRA_STATE_IDLE) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(CallOptionsService.END_CALL))
            return
        }
        // The number comes only to apps that may read the call log, in a second broadcast of the
        // same state; the overlay needs the draw-over-other-apps permission.
        if (!intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER) || !Settings.canDrawOverlays(context)) return
        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER).orEmpty()
        val type = if (number.isEmpty()) PhoneStateNumber.NumberType.NO_NUMBER else PhoneStateNumber.NumberType.NUMBER
        ContextCompat.startForegroundService(
            context,
            Intent(context, CallOptionsService::class.java).putExtra("PhoneStateNumber", PhoneStateNumber(number, type))
        )
    }
}
