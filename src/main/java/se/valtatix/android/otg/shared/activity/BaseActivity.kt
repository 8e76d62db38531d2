package se.valtatix.android.otg.shared.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.slf4j.LoggerFactory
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

    companion object {
        private val LOG = LoggerFactory.getLogger(BaseActivity::class.java)
    }
}
