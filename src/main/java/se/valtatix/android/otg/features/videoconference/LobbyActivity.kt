package se.valtatix.android.otg.features.videoconference

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.theme.TVXTheme
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular

/** The lobby of a video meeting, opened with the intent extra "MeetingCode"; for now it shows the conference, as the cache holds it. */
class LobbyActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val meetingCode = intent.getStringExtra("MeetingCode")
        val conference = ValtatixApplication.apiClient.cache.conferences.find { it.meetingCode == meetingCode }
        setContent {
            TVXTheme {
                Column(Modifier.padding(MaterialTheme.spacing.medium)) {
                    Text(conference?.name.orEmpty(), style = MaterialTheme.typography.h2Bold)
                    Text(meetingCode.orEmpty(), style = MaterialTheme.typography.subtitle1Regular)
                }
            }
        }
    }
}
