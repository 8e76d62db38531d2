/*
 * Wraps ImageView so that any exception thrown while drawing is caught and logged as an error,
 * leaving that frame undrawn instead of letting the exception propagate.
 */
package se.valtatix.android.otg.shared.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView

import se.valtatix.android.otg.shared.utils.log

class SafeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    ImageView(context, attrs, defStyle) {
    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            log(this).error("Catch Canvas: trying to use a recycled bitmap")
        }
    }
}
