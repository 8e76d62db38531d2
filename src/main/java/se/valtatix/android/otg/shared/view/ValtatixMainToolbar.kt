/*
 * Inflates the main toolbar layout into this frame. updateLoggedInUserStatus then fills the name
 * and status text views from an extension's contact and active profile.
 */
package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import se.valtatix.android.otg.R
import se.valtatix.api.internal.dto.ExtensionDTO

/** The main screens' toolbar: the signed-in user's name and status, and the search. */
class ValtatixMainToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.toolbar_main_activity, this)
    }

    fun updateLoggedInUserStatus(extension: ExtensionDTO) {
        val contact = extension.contact
        // Missing names are dropped before joining. A first name alone gives no trailing space,
        // and no names give an empty string.
        findViewById<TextView>(R.id.toolbar_user_name).text =
            listOfNotNull(contact?.firstName, contact?.lastName).joinToString(" ")
        // Without an active profile, the status is emptied rather than left stale.
        findViewById<TextView>(R.id.toolbar_user_status).text = extension.activeProfile?.description ?: ""
    }
}
