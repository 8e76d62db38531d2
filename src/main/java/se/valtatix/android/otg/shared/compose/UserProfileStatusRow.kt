package se.valtatix.android.otg.shared.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Date
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.getLocalized
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.h3Regular

@Composable
private fun AnimatedVisibilityScope.TvxUserProfileCardStatus(
    description: String
) {
    // One line at most 160 dp wide, so long statuses end in an ellipsis instead of pushing the end
    // date out.
    Text(
        text = description,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.h3Bold
            .copy(color = MaterialTheme.colorScheme.appDarkGrey),
        modifier = Modifier.widthIn(max = 160.dp)
    )
}

@Composable
private fun AnimatedVisibilityScope.TvxStatusEndDate(endDate: Date?) {
    // Nothing is drawn without an end date.
    if (endDate != null) {
        val context = LocalContext.current
        Text(
            text = " ${getLocalized(R.string.until)} ${
                DateFormatHelper.formatBrief(
                    context,
                    endDate,
                    false
                )
            }",
            maxLines = 1,
            style = MaterialTheme.typography.h3Regular
                .copy(color = MaterialTheme.colorScheme.appDarkGrey),
        )
    }
}
