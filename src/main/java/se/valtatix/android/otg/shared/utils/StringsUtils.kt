package se.valtatix.android.otg.shared.utils

object StringsUtils {
    /** The text with its first letter in upper case. */
    fun stringFirstLetterToUppercase(text: String?): String =
        text.orEmpty().replaceFirstChar { it.uppercase() }
}
