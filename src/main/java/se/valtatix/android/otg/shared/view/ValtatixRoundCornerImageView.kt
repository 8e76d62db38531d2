package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image clipped to the outline of its background, such as rounded corners. */
class ValtatixRoundCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        clipToOutline = true
    }
}
