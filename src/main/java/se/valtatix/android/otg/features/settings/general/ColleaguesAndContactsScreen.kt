/*
 * Shows one switch for grouping colleagues by department. The current value is read from
 * UserSettings for the logged-in key when the screen first composes, then kept in local state.
 * Each toggle updates that state, so the switch moves, and writes the value back to the settings
 * under the same key.
 */
package se.valtatix.android.otg.features.settings.general

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.db.usersettings.UserSettings
import se.valtatix.android.otg.features.settings.composable.TitleSwitchRow
import se.valtatix.android.otg.shared.compose.TvxCard
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appBackgroundSettings
import se.valtatix.android.otg.theme.spacing

/** Whether the colleagues list groups colleagues by department (kept in the user settings). */
@Composable
fun ColleaguesAndContactsScreen(userSettings: UserSettings) {
    // Read from the application on each composition; the same key is used for reading and for
    // saving.
    val key = ValtatixApplication.loggedInKey
    // remember reads the setting only once, so a change made elsewhere while the screen is shown
    // is not picked up.
    var grouped by remember { mutableStateOf(userSettings.getGroupColleagues(key)) }
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.appBackgroundSettings)
            .padding(horizontal = MaterialTheme.spacing.cardPaddingHorizontal)
    ) {
        TvxCard(Modifier.padding(top = MaterialTheme.spacing.cardPaddingTop)) {
            TitleSwitchRow(R.string.group_colleagues_by_department.localized, grouped) {
                // The local state is set first so the switch moves at once, and the setting is
                // saved right after in the same callback.
                grouped = it
                userSettings.setGroupColleagues(key, it)
            }
        }
    }
}
