/*
 * Lays out a card in one Column: an optional header line, a full-width rounded Surface holding the
 * caller's rows, and an optional footer line. TvxCardProperties builds the header and footer
 * values. It turns a plain String footer into an AnnotatedString, so TvxCard's Text always gets
 * one type. TvxCard only reads those values: the footer's isActive picks its grey, and onClick,
 * when present, makes it tappable.
 */
package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.appLightGrey
import se.valtatix.android.otg.theme.appMidGrey
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.roundedRectangleShape
import se.valtatix.android.otg.theme.spacing
import se.valtatix.android.otg.theme.subtitle2Regular

/** The title above a TvxCard. */
class TvxCardHeader(val headerText: String)

/** The note below a TvxCard; greyed out while not active, and tappable when it has onClick. */
class TvxCardFooter(
    val footerText: AnnotatedString,
    val isActive: Boolean,
    val textAlign: TextAlign,
    val padding: Dp,
    val topPadding: Dp,
    val onClick: (() -> Unit)?
)

object TvxCardProperties {
    /**
     * Only wraps the text; TvxCard gives it padding, the bold style and the mid grey.
     */
    fun header(headerText: String) = TvxCardHeader(headerText)

    /** footerText is a String or an AnnotatedString. */
    fun footer(
        footerText: CharSequence,
        isActive: Boolean = true,
        textAlign: TextAlign = TextAlign.Start,
        padding: Dp = MaterialTheme.spacing.innerHorizontalPadding,
        topPadding: Dp = MaterialTheme.spacing.small,
        onClick: (() -> Unit)? = null
    ) = TvxCardFooter(
        footerText as? AnnotatedString ?: AnnotatedString(footerText.toString()),
        isActive, textAlign, padding, topPadding, onClick
    )
}

/** A rounded card around the caller's rows, with an optional header above and footer below. */
@Composable
fun TvxCard(
    modifier: Modifier = Modifier,
    header: TvxCardHeader? = null,
    footer: TvxCardFooter? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier goes on this outer Column, so its size and padding apply to header,
    // card and footer together.
    Column(modifier) {
        // Without a header nothing is emitted here, and the Surface starts at the top of the
        // Column.
        header?.let {
            Text(
                it.headerText,
                modifier = Modifier.padding(
                    start = MaterialTheme.spacing.innerHorizontalPadding,
                    bottom = MaterialTheme.spacing.small
                ),
                style = MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appMidGrey)
            )
        }
        // The Surface clips the rows to roundedRectangleShape, so their corners follow the card's
        // outline.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = roundedRectangleShape,
            color = MaterialTheme.colorScheme.appBackground
        ) {
            // content runs in this inner Column's ColumnScope, so the caller's rows stack inside
            // the rounded Surface, apart from the header and footer.
            Column(content = content)
        }
        footer?.let {
            // clickable comes before padding in the chain, so the whole full-width footer, padding
            // included, takes taps. With no onClick the plain Modifier adds nothing, and the text
            // is not clickable.
            Text(
                it.footerText,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (it.onClick != null) Modifier.clickable(onClick = it.onClick) else Modifier)
                    .padding(top = it.topPadding, start = it.padding, end = it.padding),
                textAlign = it.textAlign,
                style = MaterialTheme.typography.subtitle2Regular.copy(
                    color = if (it.isActive) MaterialTheme.colorScheme.appMidGrey else MaterialTheme.colorScheme.appLightGrey
                )
            )
        }
    }
}
