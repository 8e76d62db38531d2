/*
 * Shows the centred title and explanatory text that the chat tab overlays when the user has no
 * chat sessions. The content is laid out in a Column that adds big padding to the caller's
 * modifier.
 */
package se.valtatix.android.otg.features.chat.sessions.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h2Bold
import se.valtatix.android.otg.theme.h3Regular
import se.valtatix.android.otg.theme.spacing

/** What the chat tab shows while the user has no chat sessions: how to start one. */
@Composable
fun NoChatSessionsEmptyState(modifier: Modifier = Modifier) {
    // The caller's modifier comes first and the padding is added after it, so a fillMaxWidth from
    // the caller spans the width and the padding insets the text within it.
    Column(
        modifier = modifier.padding(MaterialTheme.spacing.big),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)
    ) {
        Text(R.string.chat_no_sessions_title.localized, style = MaterialTheme.typography.h2Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey))
        // Only the body text sets TextAlign.Center. The title relies on the column's horizontal
        // centring, which centres the title's box but leaves its wrapped lines start-aligned.
        Text(
            R.string.chat_no_sessions_text.localized,
            style = MaterialTheme.typography.h3Regular.copy(color = MaterialTheme.colorScheme.appMidGrey),
            textAlign = TextAlign.Center
        )
    }
}
