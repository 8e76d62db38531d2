/*
 * Builds the root screen of the settings tab. MainSettingsScreen lays out a scrolling column
 * holding one card of TitleValueRows, each navigating the given controller to a route of the
 * settings graph. The mobile row is added only when the logged-in extension's subscription gives
 * access to mobile data. SAVE_TO_TELEPHONEBOOK_ROUTE is a plain string route that the navigation
 * graph registers too, and uiDebugButtonLabel is a label composable for a text button.
 */
package se.valtatix.android.otg.features.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.composable.TitleValueRow
import se.valtatix.android.otg.features.settings.mobile.mobiledata.MobileUtils
import se.valtatix.android.otg.navigation.AppDestination
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.appBrand
import se.valtatix.android.otg.theme.h2Regular
import se.valtatix.android.otg.theme.spacing

/** The route of the screen that saves colleagues and contacts to the phone book. */
const val SAVE_TO_TELEPHONEBOOK_ROUTE = "saveToTelephonebook"

/** Label of the UI debug text button; the debug screen it opens is not part of this code base. */
internal val uiDebugButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        "UI-Debug",
        color = MaterialTheme.colorScheme.appBrand,
        style = MaterialTheme.typography.h2Regular
    )
}

/** The settings tab: a row for each part of the settings; the mobile row only with a mobile subscription. */
@Composable
fun MainSettingsScreen(navHostController: NavHostController) {
    // Read on each composition from the global logged-in extension; with no extension logged in, a
    // null subscription is passed.
    val hasMobileSubscription = MobileUtils.hasAccessToMobileData(ValtatixApplication.loggedInExtension?.mobileSubscription)
    // verticalScroll comes last in the chain, so the background and the horizontal padding stay
    // fixed while the content scrolls inside them.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal)
            .verticalScroll(rememberScrollState())
    ) {
        // Only top padding is set here, because the column already supplies the horizontal margin.
        TvxCard(Modifier.padding(top = MaterialTheme.spacing.cardPaddingTop)) {
            TitleValueRow(R.string.settings_general.localized) { navHostController.navigate(AppDestination.General.route) }
            TvxDivider()
            // Uses the string constant rather than an AppDestination route, matching the route
            // that settingsGraph registers.
            TitleValueRow(R.string.settings_save_to_phonebook.localized) { navHostController.navigate(SAVE_TO_TELEPHONEBOOK_ROUTE) }
            // The divider sits inside the condition, so leaving out the mobile row leaves no
            // double divider.
            if (hasMobileSubscription) {
                TvxDivider()
                TitleValueRow(R.string.settings_mobile_esim.localized) { navHostController.navigate(AppDestination.MobileEsim.route) }
            }
            TvxDivider()
            TitleValueRow(R.string.setting_title_voicemail.localized) { navHostController.navigate(AppDestination.VoiceMail.route) }
        }
    }
}
