package se.valtatix.android.otg.shared.view.btn

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The button of a step that takes a while, such as signing in or ordering a profile. */
class ValtatixBtnProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs)
