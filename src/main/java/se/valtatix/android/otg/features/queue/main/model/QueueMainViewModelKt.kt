/*
 * Builds the styled logged-in summary for a queue: a bold count of logged-in members out of all
 * members, or a red notice when none are logged in. It is composable because it reads theme
 * typography and colours.
 */
package se.valtatix.android.otg.features.queue.main.model

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

import java.util.Locale

import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.annotated
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.appRed
import se.valtatix.android.otg.theme.subTitle2BoldPSpan
import se.valtatix.android.otg.theme.subTitle2RegularSpan
import se.valtatix.api.internal.dto.QueueDTO

@Composable
fun loggedInStateText(queueDTO: QueueDTO): AnnotatedString {
    // A null member list gives an empty string, not the none-logged-in notice.
    val queueMembers = queueDTO.queueMembers ?: return "".annotated()

    // Only loggedIn == true counts; null or false is treated as logged out.
    val loggedInMemberCount = queueMembers.filter { it.loggedIn == true }.size
    val allQueueMemberCount = queueMembers.size

    // An empty member list also falls into the else branch, since its logged-in count is 0.
    return if ((loggedInMemberCount > 0)) {
        // For example, 2 of 5 members gives "2/5"; digits follow the default locale.
        val countFormatted = String.format(Locale.getDefault(), "%d/%d", loggedInMemberCount, allQueueMemberCount)
        val countString = countFormatted.plus(" ").plus(R.string.queue_member_logged_in_title.localized.lowercase())
        buildAnnotatedString {
            append(countString)

            // Bold dark grey covers only the "2/5" part, not the space or the lowercased title
            // after it.
            addStyle(
                MaterialTheme.typography.subTitle2BoldPSpan.copy(color = MaterialTheme.colorScheme.appDarkGrey),
                0,
                countFormatted.length
            )
        }
    } else {
        val noneLoggedIn = R.string.queue_none_logged_in.localized
        buildAnnotatedString {
            append(noneLoggedIn)

            addStyle(
                MaterialTheme.typography.subTitle2RegularSpan.copy(color = MaterialTheme.colorScheme.appRed),
                0,
                noneLoggedIn.length
            )
        }
    }
}
