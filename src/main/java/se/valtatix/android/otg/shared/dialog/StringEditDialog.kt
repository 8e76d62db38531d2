package se.valtatix.android.otg.shared.dialog

import android.content.DialogInterface
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import se.valtatix.android.otg.R

/**
 * Asks for a text in a dialog that shows itself at once. Save is enabled while the text is
 * minLength to maxLength characters long; saving calls onStringUpdated when the text was changed,
 * and onStringSet in any case.
 */
class StringEditDialog @JvmOverloads constructor(
    activity: FragmentActivity,
    private val initial: String?,
    private val listener: OnStringUpdatedListener,
    @StringRes titleRes: Int,
    private val minLength: Int = 0,
    private val maxLength: Int = Int.MAX_VALUE
) {
    interface OnStringUpdatedListener {
        fun onStringUpdated(string: String)
        fun onStringSet(string: String)
    }

    private val input = EditText(activity).apply {
        id = android.R.id.edit
        setText(initial.orEmpty())
        setSelection(text.length)
    }

    val dialog: AlertDialog = MaterialAlertDialogBuilder(activity)
        .setTitle(titleRes)
        .setView(input)
        .setPositiveButton(R.string.save) { _, _ -> save() }
        .setNegativeButton(R.string.cancel, null)
        .create()

    init {
        input.doAfterTextChanged { updateSaveButton() }
        dialog.setOnShowListener { updateSaveButton() }
        dialog.show()
    }

    private fun updateSaveButton() {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = input.text.length in minLength..maxLength
    }

    private fun save() {
        val text = input.text.toString()
        if (text != initial) listener.onStringUpdated(text)
        listener.onStringSet(text)
    }
}
