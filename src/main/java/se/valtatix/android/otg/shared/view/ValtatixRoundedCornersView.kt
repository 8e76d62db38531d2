package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame that clips what it holds to the outline of its background, such as rounded corners. */
class ValtatixRoundedCornersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        clipToOutline = true
    }
}
