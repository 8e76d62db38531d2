package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A contact's small picture, clipped to the outline of its background (a circle). */
class ValtatixAvatarViewSmall @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        clipToOutline = true
    }
}
