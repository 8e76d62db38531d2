/*
 * Turns each list of queue call records from the upstream flow into the rows of the queue screen:
 * an in-queue header with waiting calls, an active header with answered calls, then ended calls
 * under date headings. On each list it also sets the view model's nbrCallsInQueue to the waiting
 * count.
 */
package se.valtatix.android.otg.features.queue.main.model

import kotlinx.coroutines.flow.FlowCollector

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.ktextensions.localized
import se.valtatix.android.otg.shared.ktextensions.isAnswered
import se.valtatix.android.otg.shared.ktextensions.isOngoing
import se.valtatix.android.otg.shared.utils.DateFormatHelper
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.api.internal.dto.QueueCallRecordDTO

class QueueCallRecordsCollector<T>(
    private val collector: FlowCollector<List<PresentableItem>>,
    private val model: QueueMainViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast checks only that value is a List; element types are erased, so a wrong element
        // type fails later, when a record is read.
        @Suppress("UNCHECKED_CAST")
        value as List<QueueCallRecordDTO>

        // split into ongoing and ended call records, then the ongoing ones into answered and waiting
        val (ongoingCallRecords, remainingCallRecords) = value.partition { it.isOngoing }
        val (answeredCallRecords, waitingCallRecords) = ongoingCallRecords.partition { it.isAnswered }

        // Ended records, newest connected first; groupBy keeps the order in which keys are first
        // seen, so date groups also come out newest first, and records keep that order inside each
        // group.
        val groupedByDate = remainingCallRecords
            .sortedByDescending { it.connected } // sort call records with latest up at top
            .groupBy { DateFormatHelper.getShortDateForThisWeek(ValtatixApplication.appContext!!, it.connected) }

        val queueCount = waitingCallRecords.size
        // Set on every emission, including 0 when nobody is waiting.
        model.nbrCallsInQueue.value = queueCount
        val headerInQueue = ActiveCallRecordHeaderItem(
            label = "${R.string.queue_overview_header_in_queue.localized}: $queueCount",
            queueCount.toString()
        )

        val activeCount = answeredCallRecords.size
        val headerActive = ActiveCallRecordHeaderItem(
            label = "${R.string.queue_overview_header_active_calls.localized}: $activeCount",
            activeCount.toString()
        )

        val items = mutableListOf<PresentableItem>()

        items.add(headerInQueue)
        if (queueCount > 0) {
            // Indexes count down: with 3 waiting calls, the first row gets 3 and the last gets 1,
            // in the order left after reversing the WaitingComparator sort.
            val waitingCallRecordsToBeAdded = waitingCallRecords
                .sortedWith(WaitingComparator)
                .reversed()
                .mapIndexed { index, callRecord ->
                    QueueCallRecordItem(callRecord, QueueCallRecordItem.CallRecordType.IN_QUEUE)
                        .apply { this.index = queueCount - index }
                }

            items.addAll(waitingCallRecordsToBeAdded)
        } else {
            log(model).debug("### no calls add inqueue empty")
            // A null record marks an empty in-queue section so its header still has a row under
            // it; ongoing calls use the same pattern below.
            items.add(QueueCallRecordItem(null, QueueCallRecordItem.CallRecordType.IN_QUEUE))
        }

        items.add(headerActive)
        if (activeCount > 0) {
            // Answered calls show the most recently connected first.
            val answeredCallRecordsToBeAdded = answeredCallRecords
                .sortedByDescending { it.connected }
                .map { callRecord ->
                    QueueCallRecordItem(callRecord, QueueCallRecordItem.CallRecordType.ONGOING)
                }

            items.addAll(answeredCallRecordsToBeAdded)
        } else {
            log(model).debug("### no calls add ongoing empty")
            items.add(QueueCallRecordItem(null, QueueCallRecordItem.CallRecordType.ONGOING))
        }

        for ((groupLabel, groupRecords) in groupedByDate) {
            // Records whose date label is null are left out of the list entirely and get no group
            // header.
            if (groupLabel == null) {
                continue
            }

            // Each date group starts with a header row whose data name and display text are both
            // the label.
            items.add(
                RecyclerViewGroup(
                    groupItemDataName = groupLabel,
                    displayText = groupLabel
                )
            )

            val groupRecordsToBeAdded = groupRecords.map {
                QueueCallRecordItem(it, QueueCallRecordItem.CallRecordType.HISTORIC)
            }

            items.addAll(groupRecordsToBeAdded)
        }

        log(model).debug("### got queue calls size: ${items.size}")
        // One combined list goes downstream for each upstream emission.
        collector.emit(items)
    }
}
