package se.valtatix.android.otg.features.settings

import org.robolectric.shadows.ShadowLooper
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.stubs.Backend
import se.valtatix.stubs.idleUntil

/** Starts the app (closed after the test), waits until it has signed in and shows the settings tab. */
fun Backend.openSettings(): MainActivity {
    val activity = launch(MainActivity::class.java)
    idleUntil { ValtatixApplication.loggedInExtension != null }
    activity.binding.bottomNavigationView.selectedItemId = R.id.navigation_settings
    ShadowLooper.idleMainLooper()
    return activity
}
