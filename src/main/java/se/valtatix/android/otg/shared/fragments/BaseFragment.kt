/*
 * Base fragment that supplies contexts, user settings, navigation, an image loader and permission
 * handling to views implementing the base contract. Subscriptions registered through
 * handleSubscription go into one composite that is cleared on pause, stop and destroy. On resume
 * it resets the stored denial of the contacts-write permission when that permission is granted,
 * and shows or hides the bottom navigation wrapper for this fragment. Permission requests and
 * their results both pass through one lazily created handler using a fixed request code.
 */
package se.valtatix.android.otg.shared.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.activity.main.MemoryHandler
import se.valtatix.android.otg.basecontracts.BaseContract
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.navigation.NavigationController
import se.valtatix.android.otg.shared.activity.BaseActivity
import se.valtatix.android.otg.shared.ktextensions.toVisibleOrGone
import se.valtatix.android.otg.shared.listeners.CallInterface
import se.valtatix.android.otg.shared.listeners.MainActivityInterface
import se.valtatix.android.otg.shared.listeners.ToolbarViewContract
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.android.otg.shared.utils.PermissionsHandler
import se.valtatix.android.otg.shared.utils.log

open class BaseFragment : Fragment(), BaseContract.View, ToolbarViewContract {
    val logger by lazy { log() }
    private var permissionsHandler: PermissionsHandler? = null

    /**
     * Casts the host activity to BaseActivity, so it throws if the fragment is detached or hosted
     * by another activity type.
     */
    override fun getNavigationController(): NavigationController =
        (requireActivity() as BaseActivity).navigationController

    /**
     * Assigned in onCreate, so reading it earlier throws an uninitialized-property error.
     */
    override lateinit var requestManager: RequestManager

    override fun getImplementersContext(): Context? = context

    override fun getAppContext(): Context = ValtatixApplication.appContext!!

    /**
     * Throws with an explicit message instead of a bare non-null assertion when the application
     * holds no settings.
     */
    override fun getUserSettings(): UserSettings =
        ValtatixApplication.userSettings
            ?: throw NullPointerException("UserSettings must not be null")

    override fun getViewActivity(): FragmentActivity? = activity

    val callView: CallInterface
        get() = activity as CallInterface

    /**
     * Null when the fragment is detached or when its host is not a MainActivity.
     */
    protected val mainView: MainActivityInterface.View?
        get() = if (hasMainView()) activity as MainActivityInterface.View? else null

    protected var savedRecyclerLayoutState: Parcelable? = null

    private var showLandScape = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestManager = Glide.with(this)
        activity?.let {
            showLandScape = NavigationUtils.criteriaMetForAddingSecondPaneFragment(it)
        }

    }

    /**
     * Creates the handler on first use, so askPermission and onRequestPermissionsResult go through
     * the same instance.
     */
    private fun getPermissionHandlerSafe(): PermissionsHandler? {
        if (permissionsHandler == null) {
            permissionsHandler = PermissionsHandler()
        }
        return permissionsHandler
    }

    override fun askPermission(
        permissions: Array<String>,
        onPermissionGranted: ((permissions: Array<String>?) -> Unit),
        onPermissionDenied: ((permissions: Array<String>?) -> Unit),
        showRationale: Boolean,
    ) {
        getPermissionHandlerSafe()?.askPermission(
            REQUEST_CODE,
            this,
            permissions,
            onPermissionGranted,
            onPermissionDenied,
            showRationale
        )

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getPermissionHandlerSafe()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Holds every subscription passed to handleSubscription. clear() disposes them, and the
     * composite stays usable for new ones.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun handleSubscription(subscription: Disposable?) {
        subscription?.let { mCompositeDisposable.add(it) }
    }

    override fun removeSubscription(subscription: Disposable?) {
        subscription?.let { mCompositeDisposable.remove(it) }
    }

    override fun onPause() {
        super.onPause()
        // Disposes live subscriptions on every pause, so subscriptions that should run after a
        // resume must be registered again.
        clear()
    }

    override fun onResume() {
        super.onResume()
        // Once the permission is granted, any stored denial for it is reset.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            userSettings.setDeniedPermission(Manifest.permission.WRITE_CONTACTS, false)
        }

        val bottomNavigationViewWrapper: View? =
            requireActivity().findViewById(R.id.bottom_navigation_view_wrapper)

        // The wrapper may be absent from the host layout, and then nothing changes.
        bottomNavigationViewWrapper?.visibility = NavigationUtils.showBottomNavigation(
            activity = requireActivity(), fragment = this
        ).toVisibleOrGone()
    }

    override fun onStop() {
        super.onStop()
        clear()
    }

    private fun clear() {
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }

    protected fun hasMainView(): Boolean {
        return activity != null && activity is MainActivity
    }

    override fun onBackBtnClicked() {
        // Does nothing when detached. Otherwise the navigation controller handles back for the
        // host activity.
        activity?.let { navigationController.onBackPressed(requireActivity()) }
    }

    override fun onLowMemory() {
        super.onLowMemory()

        MemoryHandler.clearCachedImages()
    }

    companion object {
        /**
         * Every permission request from this fragment uses this code.
         */
        private const val REQUEST_CODE = 333
        val LOG = log()
    }
}
