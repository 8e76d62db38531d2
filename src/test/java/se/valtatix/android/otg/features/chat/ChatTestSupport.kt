package se.valtatix.android.otg.features.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

/** The app started and signed in to the backend stand-in. */
fun signedInApp(backend: Backend): MainActivity {
    backend.signIn()
    return backend.launch(MainActivity::class.java).also { idleUntil { ValtatixApplication.loggedInKey != null } }
}

/** The shown views under this one, depth first. */
fun View.shownViews(): List<View> = if (visibility != View.VISIBLE) emptyList()
    else listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).shownViews() } } ?: emptyList())

fun View.findText(text: String): TextView? = shownViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
