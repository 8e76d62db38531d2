package se.valtatix.android.otg.shared.ktextensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.annotation.StyleRes
import androidx.compose.ui.text.AnnotatedString
import java.util.Locale
import se.valtatix.android.otg.shared.view.ValtatixTypefaceSpan
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb

/** A text the platform formatted: it is already in the device's language, so it is shown as is. */
val String.localized: String get() = this

/** True only for a text with at least one character. */
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** The text as a plain (unstyled) Compose text. */
fun String.annotated(): AnnotatedString = AnnotatedString(this)

/** The text as a key that compares alike however it is written: lower case, runs of other characters as one "_". */
fun String.comparableSafeKey(): String =
    trim().lowercase(Locale.ROOT).replace(Regex("[^\\p{L}\\p{N}]+"), "_")

/** The text with the characters start until end in the text style (in bold when asked); as is without a context. */
fun String.setFontToIndex(context: Context?, @StyleRes style: Int, start: Int, end: Int, bold: Boolean): CharSequence {
    if (context == null) return this
    val spannable = SpannableString(this)
    spannable.setSpan(ValtatixTypefaceSpan(context, style, AppColors.appDarkGrey.toArgb()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (bold) spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
