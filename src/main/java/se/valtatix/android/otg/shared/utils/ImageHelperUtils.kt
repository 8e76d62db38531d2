package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.ceil
import se.valtatix.android.otg.shared.ktextensions.pixelsFromDp
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ContactDTO

object ImageHelperUtils {
    /** The first letters of the contact's first and last names, or null when it has neither. */
    fun getInitials(contact: ContactDTO): String? =
        listOfNotNull(contact.firstName, contact.lastName).mapNotNull { it.trim().firstOrNull()?.uppercaseChar() }
            .joinToString("").ifEmpty { null }

    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** Shows the drawable tinted in the colour (a copy is tinted, so other users of it keep theirs). */
    fun setImageDrawableWithColor(imageView: ImageView, drawable: Drawable?, @ColorInt color: Int) {
        imageView.setImageDrawable(drawable?.mutate()?.let { DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, color) } })
    }

    fun setImageResourceWithBrandedColor(imageView: ImageView, @DrawableRes id: Int, @ColorInt color: Int) =
        setImageDrawableWithColor(imageView, getDrawable(imageView.context, id), color)

    /** A shape (GradientDrawable.RECTANGLE, OVAL, …) filled with the colour, outlined when a stroke width in px is given. */
    fun getColoredGradientDrawable(type: Int, @ColorInt withColorInt: Int, strokeWidth: Float = 0f, @ColorInt strokeColor: Int = Color.TRANSPARENT): GradientDrawable =
        GradientDrawable().apply {
            shape = type
            setColor(withColorInt)
            if (strokeWidth > 0f) setStroke(ceil(strokeWidth).toInt(), strokeColor)
        }

    /** A grey ring, the frame of the statistics figures. A new drawable on each read. */
    val outlinedCircleGrey: Drawable
        get() = getColoredGradientDrawable(GradientDrawable.OVAL, Color.TRANSPARENT, 1f.pixelsFromDp(), AppColors.appLightGrey.toArgb())

    /** A row's background: clear, and shaded while pressed or selected. A new drawable on each call. */
    fun getSelectionBackgroundDrawable(): Drawable = StateListDrawable().apply {
        val shade = ColorDrawable(AppColors.appSuperLightGrey.toArgb())
        addState(intArrayOf(android.R.attr.state_pressed), shade)
        addState(intArrayOf(android.R.attr.state_selected), shade)
        addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
    }
}
