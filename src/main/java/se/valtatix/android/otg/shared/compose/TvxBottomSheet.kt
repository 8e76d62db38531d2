package se.valtatix.android.otg.shared.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import se.valtatix.android.otg.theme.appBackground
import se.valtatix.android.otg.theme.spacing

/** The title of a bottom sheet's header and how it is aligned. */
class TvxBottomSheetHeaderViewModel {
    var title: String = ""
    var textAlign: TextAlign = TextAlign.Start
}

/** A bottom sheet's header, as TvxBottomSheetProperties.header builds it. */
class TvxBottomSheetHeader(val viewModel: TvxBottomSheetHeaderViewModel)

/**
 * A modal bottom sheet with an optional header above the caller's content; a swipe down or a tap
 * outside calls onDismissRequest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TvxBottomSheet(
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    properties: TvxBottomSheetHeader? = null,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.appBackground
    ) {
        properties?.let {
            Text(
                it.viewModel.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
                textAlign = it.viewModel.textAlign,
                style = TvxBottomSheetProperties.defaultHeaderStyle()
            )
        }
        content()
    }
}
