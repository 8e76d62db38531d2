package se.valtatix.android.otg.features.settings

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

/** Opens the voicemail settings and waits for the box's settings: the PIN row comes with them and moves the rows below it. */
fun ComposeTestRule.openVoicemail(backend: Backend) {
    backend.openSettings()
    onNodeWithText("Voicemail").performClick()
    idleUntil { onAllNodes(hasText("PIN code")).fetchSemanticsNodes().isNotEmpty() }
}
