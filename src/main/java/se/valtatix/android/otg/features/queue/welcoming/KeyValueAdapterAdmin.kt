package se.valtatix.android.otg.features.queue.welcoming

import android.app.Activity
import android.util.Pair
import android.view.View
import android.widget.TextView
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.adapter.KeyValueAdapter
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb

/** Key and value rows that only an administrator may open: for others they are grey, without the arrow. */
class KeyValueAdapterAdmin(activity: Activity, data: MutableList<Pair<String, String>>, private val isAdmin: Boolean) :
    KeyValueAdapter(activity, data) {

    override fun bindRow(view: View, position: Int) {
        if (!isAdmin) {
            view.findViewById<TextView>(R.id.key).setTextColor(AppColors.appMidGrey.toArgb())
            view.findViewById<View>(R.id.right_arrow).visibility = View.INVISIBLE
        }
    }
}
