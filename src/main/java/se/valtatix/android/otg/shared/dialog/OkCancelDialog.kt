package se.valtatix.android.otg.shared.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** A question with OK, which runs onOk, and Cancel, which only closes it. */
fun okCancelDialog(context: Context, @StringRes title: Int, @StringRes message: Int, onOk: () -> Unit): Dialog =
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
