/*
 * Builds a settings screen offering mobile-data and eSIM entries for the logged-in extension, each
 * shown only when its access check passes. It reads the application-wide logged-in extension on
 * each composition and derives three flags from it. The flags decide which rows and which divider
 * appear, and where the eSIM row navigates. The eSIM row's value text comes from
 * getEsimStatusString, which turns the profile state into resource text.
 */
package se.valtatix.android.otg.features.settings.general

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.composable.TitleValueRow
import se.valtatix.android.otg.features.settings.mobile.mobiledata.MobileUtils
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.ktextensions.annotated
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.appOrnament
import se.valtatix.android.otg.theme.spacing
import se.valtatix.api.internal.dto.ESimProfileState

@Composable
fun MobileEsimScreen(
    context: Context,
    navHostController: NavHostController,
) {

    // The non-null assertion throws if no extension is logged in, so this screen must only be
    // reached after login.
    val loggedInExtension = ValtatixApplication.loggedInExtension!!
    val hasAccessToMobileData = MobileUtils.hasAccessToMobileData(loggedInExtension.mobileSubscription)
    val hasAccessToEsim = MobileUtils.hasAccessToEsim(context, loggedInExtension)
    // A missing subscription counts as not installed, which sends the eSIM row to the order route.
    val eSIMInstalledState =
        loggedInExtension.mobileSubscription?.let {
            MobileUtils.containsInstalledESim(
                it
            )
        } ?: false

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(horizontal = MaterialTheme.spacing.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TvxCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = MaterialTheme.spacing.medium),
        ) {
            if (hasAccessToMobileData) {
                TitleValueRow(
                    title = R.string.mobile_data.localized,
                    onClick = { navHostController.navigate("mobileData") },
                )
            }
            // The divider only separates two visible rows, so it needs both flags; with only one
            // row shown it is left out.
            if (hasAccessToMobileData && hasAccessToEsim) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = MaterialTheme.spacing.small, end = MaterialTheme.spacing.small),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.appOrnament,
                )
            }
            if (hasAccessToEsim) {
                // The value text and the route come from separate lookups. For example, a
                // subscription whose eSIM profile is installed shows the installed text and opens
                // "esimSettings". Without an installed eSIM it opens "esimOrder".
                TitleValueRow(
                    title = R.string.esim_settings.localized,
                    value = getEsimStatusString(
                        loggedInExtension.mobileSubscription?.let { MobileUtils.getESimProfile(it)?.state }
                    ).annotated(),
                    onClick = {
                        navHostController.navigate(if (eSIMInstalledState) "esimSettings" else "esimOrder")
                    },
                )
            }
        }
    }
}

/**
 * A null state, meaning no profile or no subscription, gives the order text. RELEASED and
 * INSTALLED get their own descriptions. Any other state falls back to the raw enum name, looked up
 * again through the global extension. If that lookup finds nothing, the result is an empty string.
 */
private fun getEsimStatusString(eSimProfileState: ESimProfileState?): String {
    return when (eSimProfileState) {
        null -> R.string.esim_order.localized
        ESimProfileState.RELEASED -> R.string.esim_description_state_released.localized
        ESimProfileState.INSTALLED -> R.string.esim_description_state_installed.localized
        else -> ValtatixApplication.loggedInExtension?.mobileSubscription?.let {
            MobileUtils.getESimProfile(it)?.state?.name
        }
            .orEmpty()
    }
}
