package se.valtatix.android.otg.features.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.stubs.Backend

/** Runs the main looper until the condition holds (10 s at most). */
fun idleUntil(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < until) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
}

/** The app started and signed in to the backend stand-in. */
fun signedInApp(backend: Backend): MainActivity {
    backend.signIn()
    return backend.launch(MainActivity::class.java).also { idleUntil { ValtatixApplication.loggedInKey != null } }
}

/** The shown views under this one, depth first. */
fun View.shownViews(): List<View> = if (visibility != View.VISIBLE) emptyList()
    else listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).shownViews() } } ?: emptyList())

fun View.findText(text: String): TextView? = shownViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
