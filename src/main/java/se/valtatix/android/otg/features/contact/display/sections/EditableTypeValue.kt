package se.valtatix.android.otg.features.contact.display.sections

/** A field of a contact that the user can edit: its label, whether a title names it, and its longest length. */
interface EditableTypeValue {
    val localized: String

    fun equalsTitle(title: String): Boolean

    val maxChars: Int
}
