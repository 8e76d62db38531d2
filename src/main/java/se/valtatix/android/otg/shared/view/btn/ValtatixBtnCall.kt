/*
 * A call button that holds the contact given to setCallableDTO. On a tap it hands that contact to
 * its activity, if the activity places calls.
 */
package se.valtatix.android.otg.shared.view.btn

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import se.valtatix.android.otg.shared.ktextensions.activity
import se.valtatix.android.otg.shared.listeners.CallInterface
import se.valtatix.api.internal.dto.ContactDTO

/** A row's call button: calls its contact through the host that places calls; off without one. */
class ValtatixBtnCall @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    private var callable: ContactDTO? = null

    init {
        setOnClickListener {
            // The host is looked up at each tap. Without a CallInterface activity or a contact,
            // the tap does nothing.
            val host = context.activity as? CallInterface
            callable?.let { host?.callAction(it) }
        }
    }

    fun setCallableDTO(contact: ContactDTO?) {
        callable = contact
        // A null contact disables the button.
        isEnabled = contact != null
    }
}
