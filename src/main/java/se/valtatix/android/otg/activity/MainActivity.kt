/*
 * The app's main screen, which signs the user in, loads the session and then shows the tab
 * fragments chosen in the bottom navigation. Control runs from onCreate to signInAndLoadSession,
 * then loadSession, which stores the session on ValtatixApplication and then calls showFirstTab.
 * signOut clears the pending requests, the account, the cache and the session, then starts that
 * same path again. Request outcomes reach the screen as local broadcasts, so the screen can sign
 * out or show and hide an offline bar. Fragments are pushed and popped through
 * navigationController, and calls go to VoipStub by number.
 */
package se.valtatix.android.otg.activity

import android.accounts.AccountManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.ActivityMainBinding
import se.valtatix.android.otg.features.contacts.ContactsFragment
import se.valtatix.android.otg.features.history.HistoryFragment
import se.valtatix.android.otg.features.service.PBXFragment
import se.valtatix.android.otg.features.chat.sessions.ChatSessionsFragment
import se.valtatix.android.otg.features.settings.SettingsFragment
import se.valtatix.android.otg.shared.activity.ActiveMeetingActivity
import se.valtatix.android.otg.shared.data.TvxNumber
import se.valtatix.android.otg.shared.listeners.CallInterface
import se.valtatix.android.otg.shared.utils.AccountUtils
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.utils.UserUtils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.stubs.VoipStub

class MainActivity : ActiveMeetingActivity(), CallInterface {

    lateinit var binding: ActivityMainBinding

    /**
     * Holds the session request, so signOut can cancel it with clear() and onDestroy can end it
     * with dispose().
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Non-null only while the offline bar shows, so repeated failed requests never stack one bar
     * on another.
     */
    private var offlineBar: Snackbar? = null

    /** The request outcomes that SubscriberErrorHandler announces. */
    private val requestStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // An unauthorized answer and an inactivity notice both end in a full sign-out,
                // which then asks for a sign-in again.
                SubscriberErrorHandler.UNAUTHORIZED, SubscriberErrorHandler.INACTIVITY_REQUEST -> signOut()
                SubscriberErrorHandler.FAILED_REQUEST -> showOffline(true)
                SubscriberErrorHandler.ONLINE -> showOffline(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ValtatixApplication.instance?.mainActivityRef = this
        // The second pane's container and its divider are shown or hidden together, and GONE makes
        // them take no room on a one-pane layout.
        val twoPanes = NavigationUtils.criteriaMetForAddingSecondPaneFragment(this)
        binding.fragment2Container.visibility = if (twoPanes) View.VISIBLE else View.GONE
        binding.horizontalPaneDivider.visibility = if (twoPanes) View.VISIBLE else View.GONE
        // This receiver is unregistered in onDestroy, so it never outlives the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(requestStateReceiver, IntentFilter().apply {
            addAction(SubscriberErrorHandler.UNAUTHORIZED)
            addAction(SubscriberErrorHandler.INACTIVITY_REQUEST)
            addAction(SubscriberErrorHandler.FAILED_REQUEST)
            addAction(SubscriberErrorHandler.ONLINE)
        })
        binding.bottomNavigationView.setOnItemSelectedListener { item ->
            tabs[item.itemId]?.let { navigationController.push(this, it.getDeclaredConstructor().newInstance()) }
            true
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = navigationController.onBackPressed(this@MainActivity)
        })
        signInAndLoadSession()
    }

    /** The main fragments, one for each tab of the bottom navigation, by the tab's id. */
    private val tabs: Map<Int, Class<out Fragment>> = mapOf(
        R.id.tab_services to PBXFragment::class.java,
        R.id.tab_contacts to ContactsFragment::class.java,
        R.id.tab_history to HistoryFragment::class.java,
        R.id.tab_chat to ChatSessionsFragment::class.java,
        R.id.navigation_settings to SettingsFragment::class.java
    )

    /** Shows the first tab once the user is signed in, unless a tab was chosen before (its transaction may still be queued). */
    private fun showFirstTab() {
        // Runs queued transactions first, so fragments includes a tab the user picked before the
        // session arrived; without this, the first tab could be pushed over that choice.
        supportFragmentManager.executePendingTransactions()
        if (supportFragmentManager.fragments.isEmpty() && tabs.isNotEmpty()) {
            // Setting selectedItemId runs the item listener set in onCreate, which pushes the
            // first menu item's fragment.
            binding.bottomNavigationView.selectedItemId = binding.bottomNavigationView.menu.getItem(0).itemId
        }
    }

    /** Signs in when no account is on the device, then fetches the session. */
    private fun signInAndLoadSession() {
        if (UserUtils.isUserSignedIn(this)) {
            loadSession()
        } else {
            UserUtils.signInUser(this, object : UserUtils.SignInListener {
                override fun success(success: Boolean) {
                    // A failed or cancelled sign-in closes the activity.
                    if (success) loadSession() else finish()
                }
            })
        }
    }

    private fun loadSession() {
        // The request runs on an io thread, and its result is handled on the main thread because
        // showFirstTab touches views.
        subscriptions.add(ValtatixApplication.apiClient.getSession()
            // The tabs read the customer's product type from the cache when they first show.
            .doOnSuccess { ValtatixApplication.apiClient.fetchProductType() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ session -> ValtatixApplication.setSession(session); showFirstTab() },
                { e -> SubscriberErrorHandler.handleThrowable(this, log(), e) }))
    }

    /** Removes the account and everything cached for it, then asks for a sign-in again. */
    fun signOut() {
        // Cancels a session request still in flight, so the old account's answer cannot set the
        // session after sign-out.
        subscriptions.clear()
        AccountUtils.getAccount(this)?.let { AccountManager.get(this).removeAccountExplicitly(it) }
        // The cache is cleared and the session set to null before the new sign-in, so the next
        // user sees nothing of the old one.
        ValtatixApplication.apiClient.cache.clearCache()
        ValtatixApplication.setSession(null)
        signInAndLoadSession()
    }

    private fun showOffline(offline: Boolean) {
        if (offline) {
            if (offlineBar == null) {
                // LENGTH_INDEFINITE keeps the bar up until an ONLINE broadcast dismisses it.
                offlineBar = Snackbar.make(binding.snackBarRoot, R.string.offline, Snackbar.LENGTH_INDEFINITE).apply { show() }
            }
        } else {
            offlineBar?.dismiss()
            offlineBar = null
        }
    }

    override fun onStop() {
        super.onStop()
        // The app goes to the background: what it has fetched is kept for the next start.
        ValtatixApplication.apiClient.cache.saveCacheSubscription.subscribeOn(Schedulers.io()).subscribe()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(requestStateReceiver)
        subscriptions.dispose()
        // Clears the reference only if it still points at this activity, because another
        // MainActivity may have set it in its own onCreate.
        if (ValtatixApplication.instance?.mainActivityRef === this) ValtatixApplication.instance?.mainActivityRef = null
        super.onDestroy()
    }

    /**
     * Places a call to the number of the callable (a number, or a contact or service that has
     * one) through the VoIP layer.
     */
    override fun callAction(callable: Any) {
        // The E.164 form wins when present; for example, a NumberDTO with a null e164 and the
        // number "0701234567" calls "0701234567". A TvxNumber without a numberDTO, and any other
        // type, gives null.
        val number = when (callable) {
            is NumberDTO -> callable.e164 ?: callable.number
            is TvxNumber -> callable.numberDTO?.let { it.e164 ?: it.number }
            is String -> callable
            else -> null
        }
        // A null or empty number only logs a warning, and no call is placed.
        if (number.isNullOrEmpty()) {
            log().warn("Nothing to call in {}", callable)
            return
        }
        VoipStub.call(number)
    }

    /** Called when back navigation has changed the shown main fragment: its tab is marked. */
    fun onTabChanged() {
        // Does nothing unless the shown fragment is a second main fragment. The tab whose class
        // equals that fragment's class is marked as checked.
        val shown = navigationController.getCurrentFragmentIfSecondMainFragment() ?: return
        tabs.entries.firstOrNull { it.value == shown.javaClass }?.let {
            binding.bottomNavigationView.menu.findItem(it.key)?.isChecked = true
        }
    }

    /**
     * The active-call bar is shown with VISIBLE and removed from the layout with GONE in
     * hideActiveMeeting.
     */
    override fun displayActiveMeeting() {
        binding.activeVoip.visibility = View.VISIBLE
    }

    override fun hideActiveMeeting() {
        binding.activeVoip.visibility = View.GONE
    }
}
