/*
 * Reads the meeting code from the launching intent and finds the conference with that code in the
 * API cache. It shows the conference name, the code, and a single join or leave button. Whether
 * the user is in the meeting is read from MeetingStub.meetingCode when the state is first
 * remembered. After that it is tracked in local Compose state, which each button flips after
 * calling join or leave.
 */
package se.valtatix.android.otg.features.videoconference

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.shared.compose.TvxOutlinedButton
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.TVXTheme
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle1Regular
import se.valtatix.stubs.MeetingStub

/**
 * The lobby of a video meeting, opened with the intent extra "MeetingCode": the conference, as the
 * cache holds it, and a button that joins the meeting through the meeting service, or leaves it.
 */
class LobbyActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null. Then the name and code show empty, joined starts false and the join branch
        // needs a code, so no button appears.
        val meetingCode = intent.getStringExtra("MeetingCode")
        // Looked up once at creation; a code not found in the cache leaves only the name blank.
        val conference = ValtatixApplication.apiClient.cache.conferences.find { it.meetingCode == meetingCode }
        setContent {
            TVXTheme {
                Column(Modifier.padding(MaterialTheme.spacing.medium)) {
                    Text(conference?.name.orEmpty(), style = MaterialTheme.typography.h2Bold)
                    Text(meetingCode.orEmpty(), style = MaterialTheme.typography.subtitle1Regular)
                    // Kept by remember in this composition only; when the activity is recreated it
                    // is read again from MeetingStub.
                    var joined by remember { mutableStateOf(meetingCode != null && MeetingStub.meetingCode == meetingCode) }
                    if (joined) {
                        // joined is set right after the call, without waiting for any result from
                        // MeetingStub.
                        TvxOutlinedButton(R.string.meeting_leave.localized, { MeetingStub.leave(); joined = false })
                    } else if (meetingCode != null) {
                        TvxOutlinedButton(R.string.meeting_join.localized, { MeetingStub.join(meetingCode); joined = true })
                    }
                }
            }
        }
    }
}
