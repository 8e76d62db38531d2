package se.valtatix.android.otg.shared.activity

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.navigation.NavigationController

/**
 * Base of the app's activities: owns the fragment navigation of the activity.
 */
abstract class BaseActivity : AppCompatActivity() {

    val navigationController: NavigationController by lazy { NavigationController(supportFragmentManager) }

    /** Logs the fragment that became visible. */
    fun logFragmentView(fragment: Fragment, screenClass: String?) {
        LOG.debug("Screen view: {}", screenClass ?: fragment::class.java.simpleName)
    }

    /**
     * Tells the user what the app does with the phone book before it reads it; the answer is kept
     * for the signed-in user, and onOk or onCancel follows it.
     */
    fun displayContactsDisclosureSheet(onOk: () -> Unit, onCancel: () -> Unit) {
        val answer = { accepted: Boolean ->
            ValtatixApplication.loggedInKey?.let { ValtatixApplication.userSettings.setAcceptedContactsPermissionDialog(it, accepted) }
            if (accepted) onOk() else onCancel()
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.contacts_disclosure_title)
            .setMessage(R.string.contacts_disclosure_message)
            .setPositiveButton(R.string.contacts_disclosure_ok) { _, _ -> answer(true) }
            .setNegativeButton(R.string.cancel) { _, _ -> answer(false) }
            .show()
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(BaseActivity::class.java)
    }
}
