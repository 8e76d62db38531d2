package se.valtatix.android.otg.module.bottomsheet

import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

/** How an option row looks: one line (title, then subtitle) in the app's theme. */
enum class ViewType { SINGLELINE_THEME1 }

/** An option of a bottom sheet: its title, subtitle and icon (tinted when iconTint is given), and what a tap does. */
class OptionData(
    val title: String,
    val subtitle: String?,
    val iconRes: Int,
    val iconTint: Int?,
    val viewType: ViewType,
    val functionCallback: () -> Unit
)

/** A bottom sheet listing options; a tap runs the option's callback. The standard options need no binding of their own (VB). */
class BottomSheetWithStandardOptions<VB : ViewBinding>(activity: FragmentActivity, options: ArrayList<OptionData>) {

    private val dialog = BottomSheetDialog(activity)

    init {
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, activity.resources.displayMetrics).toInt()
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        options.forEach { option ->
            list.addView(TextView(activity).apply {
                text = listOfNotNull(option.title, option.subtitle).joinToString(" ")
                setSingleLine(option.viewType == ViewType.SINGLELINE_THEME1)
                setPadding(padding, padding, padding, padding)
                compoundDrawablePadding = padding
                setCompoundDrawablesRelativeWithIntrinsicBounds(option.iconRes, 0, 0, 0)
                option.iconTint?.let { TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(it)) }
                setOnClickListener { option.functionCallback() }
            })
        }
        dialog.setContentView(list)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
