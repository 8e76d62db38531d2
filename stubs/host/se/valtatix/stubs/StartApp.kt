// Stand-in for the device: starts the app's launcher activity under Robolectric, against the
// backend stand-in seeded from stubs/seed.json, and prints what its screen shows once the user is
// signed in. Run by the README's start command (mvn test -Dtest=StartApp).
package se.valtatix.stubs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule(order = 0)
    val backend = Backend("stubs/seed.json")

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        idledUntil(20_000) { ValtatixApplication.loggedInExtension != null } // not signed in: the screen is printed all the same
        ShadowLooper.idleMainLooper()
        val out = StringBuilder("== Signed in as ${ValtatixApplication.loggedInExtension?.contact?.firstName}" +
            " (extension ${ValtatixApplication.loggedInKey}); backend ${backend.stub.url}\n")
        out.append("== Views of ${MainActivity::class.java.simpleName}\n")
        var hasCompose = false
        rule.activityRule.scenario.onActivity { hasCompose = printViews(it.window.decorView, 0, out) }
        if (hasCompose) {
            rule.waitForIdle()
            out.append("== Compose semantics\n")
            val roots = rule.onAllNodes(isRoot())
            for (i in roots.fetchSemanticsNodes().indices) out.append(roots[i].printToString()).append('\n')
        }
        println(out)
    }

    /** Appends the visible views with their ids and texts; true when one of them is a Compose view. */
    private fun printViews(view: View, depth: Int, out: StringBuilder): Boolean {
        if (view.visibility != View.VISIBLE) return false
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id?.let { " #$it" } ?: "").append(text).append('\n')
        var hasCompose = view is ComposeView
        if (view is ViewGroup) for (i in 0 until view.childCount) hasCompose = printViews(view.getChildAt(i), depth + 1, out) || hasCompose
        return hasCompose
    }
}
