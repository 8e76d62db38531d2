package se.valtatix.android.otg.features.service

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.view.TvxTopAppBarViewModel
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.api.internal.entity.VoicemailEntityKey

/** A shared voicemail box, as the cache holds it: its name in the top bar, and its number. */
@Composable
fun SharedVoicemailScreen(key: String, appBarViewModel: TvxTopAppBarViewModel) {
    val voicemail = remember(key) { ShareVMItem(ValtatixApplication.apiClient.cache.getVoicemail(VoicemailEntityKey(key))) }
    appBarViewModel.title.value = voicemail.displayName
    Column(Modifier.padding(MaterialTheme.spacing.standardScreenPadding)) {
        Text(voicemail.voicemailDTO?.number.displayNumber.orEmpty(), style = MaterialTheme.typography.subtitle1Regular)
    }
}
