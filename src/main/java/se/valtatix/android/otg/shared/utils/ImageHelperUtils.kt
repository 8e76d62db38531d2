package se.valtatix.android.otg.shared.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.provider.MediaStore
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import kotlin.math.ceil
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.pixelsFromDp
import se.valtatix.android.otg.shared.listeners.UriListener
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

    /**
     * Asks where a picture comes from: the camera (the listener gets the photo's address first,
     * the fragment's onActivityResult is told when it is taken), the gallery (the picked picture
     * comes back in the fragment's onActivityResult), or, with showRemove, none (the listener gets
     * null).
     */
    fun showImageSourceDialog(fragment: Fragment, title: String, uriListener: UriListener, showRemove: Boolean) {
        val context = fragment.requireContext()
        val options = listOfNotNull(R.string.image_source_camera, R.string.image_source_gallery, R.string.image_source_remove.takeIf { showRemove })
        AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(options.map { context.getString(it) }.toTypedArray()) { _, which ->
                when (options[which]) {
                    R.string.image_source_camera -> {
                        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
                        uriListener.uriReceived(uri)
                        fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), PICK_IMAGE_REQUEST)
                    }
                    R.string.image_source_gallery ->
                        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST)
                    else -> uriListener.uriReceived(null)
                }
            }
            .show()
    }

    private const val PICK_IMAGE_REQUEST = 4711
}
