package se.valtatix.android.otg.shared.ktextensions

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** Shows the message briefly at the bottom of the fragment's view; nothing once the view is gone. */
fun Fragment.showSnackBar(@StringRes message: Int) {
    view?.let { Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show() }
}
