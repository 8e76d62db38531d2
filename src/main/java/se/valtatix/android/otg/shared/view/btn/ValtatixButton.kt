package se.valtatix.android.otg.shared.view.btn

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** A text button of the app's screens: its title and what a tap does (nothing once given null). */
class ValtatixButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    fun setTitle(title: String) {
        text = title
    }

    fun setClickListener(listener: OnClickListener?) {
        setOnClickListener(listener)
    }
}
