/*
 * Shows one card with a switch for the logged-in extension's mobile data, starting from the
 * subscription's trafficControlled flag. Flipping the switch launches a request on this
 * composable's coroutine scope. The request's progress drives the switch's loading state. A
 * successful result becomes both the shown state and the subscription's own flag, so the value
 * kept on the subscription matches the switch.
 */
package se.valtatix.android.otg.features.settings.mobile.mobiledata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.settings.composable.TitleSwitchRow
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.spacing

/** The mobile data switch of the user's mobile subscription (its state), saved on the server. */
@Composable
fun MobileDataScreen() {
    val subscription = ValtatixApplication.loggedInExtension?.mobileSubscription
    // Seeded once by remember from the subscription, and not re-read afterwards; with no logged-in
    // extension or no subscription the switch starts off.
    var enabled by remember { mutableStateOf(subscription?.trafficControlled == true) }
    var loading by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal)
    ) {
        TvxCard(Modifier.padding(top = MaterialTheme.spacing.cardPaddingTop)) {
            TitleSwitchRow(R.string.mobile_data.localized, enabled, loading) { checked ->
                val repository = ExtensionsRepository(log("mobileData"))
                // rememberCoroutineScope is tied to this composition, so leaving the screen
                // cancels a request that is still in flight.
                scope.launch {
                    // enabled and trafficControlled change only in the success handler, to the
                    // value it receives rather than to checked, so a failed request leaves the
                    // switch where it was.
                    repository.request(repository.mobileSubscriptionUpdateState(checked), progress = { loading = it }, successHandler = {
                        enabled = it
                        subscription?.trafficControlled = it
                    })
                }
            }
        }
    }
}
