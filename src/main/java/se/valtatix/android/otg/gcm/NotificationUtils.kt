package se.valtatix.android.otg.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import se.valtatix.android.otg.R

/** The app's notification channels and the builder of its notifications. */
object NotificationUtils {

    /** Creates the channels the app posts on; creating an existing one changes nothing. */
    fun initChannel(context: Context, notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel("CALLWIDGET", context.getString(R.string.call_options_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun getNotificationBuilder(context: Context, channelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId).setContentTitle(context.getString(R.string.app_name))
}
