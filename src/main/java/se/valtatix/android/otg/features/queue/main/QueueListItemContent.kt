/*
 * Picks a composable for the item at an index by checking its runtime type and, for call records,
 * its recordType. Header items become one styled text line. RecyclerViewGroup items become a
 * centered key label between two dividers. Call records go to separate row composables that share
 * the view model. Branches are tested in order and the first match wins, so an item matching none
 * of them emits nothing.
 */
package se.valtatix.android.otg.features.queue.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import se.valtatix.android.otg.features.queue.main.model.ActiveCallRecordHeaderItem
import se.valtatix.android.otg.features.queue.main.model.QueueCallRecordItem
import se.valtatix.android.otg.features.queue.main.model.QueueMainViewModel
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.compose.TvxDivider
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.appDarkGrey
import se.valtatix.android.otg.theme.h3Bold
import se.valtatix.android.otg.theme.h3RegularSpan
import se.valtatix.android.otg.theme.size
import se.valtatix.android.otg.theme.spacing

// Renders one row of the queue list depending on the kind of item at the given index.
class QueueListItemContent(
                                   private val items: List<PresentableItem>,
                                   private val viewModel: QueueMainViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            // Throws if index lies outside items, so items must cover every index the lazy list
            // asks for.
            val item = items[index]
            when {
                item is ActiveCallRecordHeaderItem -> {
                    // The trailing item count of the group name gets the regular span style
                    val text = AnnotatedString.Builder().apply {
                        append(item.groupName)
                        // The end index is exclusive, so the span covers exactly the last
                        // numberItemsString.length characters. For groupName "Sales 5" (7
                        // characters) and numberItemsString "5" (1 character), it styles the range
                        // from 6 until 7.
                        addStyle(
                            MaterialTheme.typography.h3RegularSpan,
                            item.groupName.length - item.numberItemsString.length,
                            item.groupName.length
                        )

                    }.toAnnotatedString()
                    // h3Bold in dark grey applies to the whole string, and the span added above
                    // overrides it only on the trailing count.
                    Text(
                        text = text,
                        modifier = Modifier.padding(MaterialTheme.spacing.small, MaterialTheme.spacing.small),
                        style = MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey)
                    )
                }
                item is RecyclerViewGroup -> {
                    // The three padding values fill start, top and end, leaving bottom at zero
                    // inside the fixed xLarge height.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .height(MaterialTheme.size.xLarge)
                            .padding(
                                MaterialTheme.spacing.small,
                                MaterialTheme.spacing.small,
                                MaterialTheme.spacing.small
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Both dividers take weight 1f, so they split the width left after the
                        // label equally and keep the label centered.
                        TvxDivider(
                        Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically))
                        Text(
                            text = item.key,
                            modifier = Modifier
                                .padding(
                                    start = MaterialTheme.spacing.tiny,
                                    end = MaterialTheme.spacing.tiny
                                ),
                            textAlign = (TextAlign.Center),
                            style =
                            MaterialTheme.typography.h3Bold.copy(color = MaterialTheme.colorScheme.appDarkGrey))
                        TvxDivider(
                        Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically))

                    }
                }
                // recordType is compared by reference with ===. A QueueCallRecordItem whose type
                // matches none of the three branches falls through to the empty else.
                item is QueueCallRecordItem && item.recordType === QueueCallRecordItem.CallRecordType.HISTORIC -> {
                    QueueCallRow(viewModel, item)
                }
                item is QueueCallRecordItem && item.recordType === QueueCallRecordItem.CallRecordType.ONGOING -> {
                    // Logs whether recordDTO is null on every composition of this row, and the
                    // item is passed on to the row either way.
                    log(scope).debug("### no calls ongoing ? ${item.recordDTO == null}")
                    QueueCallOngoingRow(viewModel, item)
                }
                item is QueueCallRecordItem && item.recordType === QueueCallRecordItem.CallRecordType.IN_QUEUE -> {
                    // Same null check as for ongoing records, logged before the in-queue row is
                    // drawn.
                    log(scope).debug("### no calls in queue ? ${item.recordDTO == null}")
                    QueueCallInQueueRow(viewModel, item)

                }
            else -> {
            }

        }
    }
}
