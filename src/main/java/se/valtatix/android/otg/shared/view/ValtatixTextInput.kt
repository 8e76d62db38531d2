package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** A labelled text field (a TextInputLayout around its edit text) whose text is read and set as plain text. */
class ValtatixTextInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputLayout(context, attrs) {

    var text: CharSequence
        get() = editText?.text ?: ""
        set(value) {
            editText?.setText(value)
        }
}
