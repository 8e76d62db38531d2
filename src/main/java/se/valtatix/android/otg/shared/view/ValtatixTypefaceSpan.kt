package se.valtatix.android.otg.shared.view

import android.content.Context
import android.text.TextPaint
import android.text.style.TextAppearanceSpan
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

/** Text in one of the app's text styles (size, weight, family), drawn in the given colour. */
class ValtatixTypefaceSpan(context: Context, @StyleRes style: Int, @ColorInt private val color: Int) :
    TextAppearanceSpan(context, style) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
