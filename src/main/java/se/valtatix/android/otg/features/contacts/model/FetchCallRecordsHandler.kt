/*
 * Turns a fetched call-record list into one suggestions group of colleague items, at most one per
 * contact key, and publishes it to the view model and the shared startup list. It also records
 * whether the data came from the server.
 */
package se.valtatix.android.otg.features.contacts.model

import se.valtatix.android.otg.features.contacts.suggestions.getColleagueItemsFromCallRecords
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.repositories.Fetcher.ResultType
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.api.internal.dto.CallRecordDTO
import se.valtatix.api.internal.dto.ConferenceCallRecordDTO

internal class FetchCallRecordsHandler(
        private val viewModel: ContactsViewModel
): (Pair<List<CallRecordDTO>, ResultType>) -> Unit {
    override fun invoke(callList: Pair<List<CallRecordDTO>, ResultType>) {
        //throw out conference calls
        val onlyNonConferenceCalls = callList.first.filter { it !is ConferenceCallRecordDTO }

        val callsGroup = onlyNonConferenceCalls.getColleagueItemsFromCallRecords()

        // distinctBy keeps the first item for each key; every item without a contact key shares
        // the null key, so only one of those survives.
        val onlyUniqueCalls =
                callsGroup.distinctBy { it.contact?.key }

        val uniqueCallsList = onlyUniqueCalls.toMutableList()
        val map = mutableMapOf<RecyclerViewGroup, List<PresentableItem>>()
        map[viewModel.colleagueData.groups.suggestionsGroup] = uniqueCallsList

        // map always holds one entry here, so only the raw input list decides publishing: an empty
        // fetch keeps earlier values, while a list of only conference calls publishes an empty
        // group.
        if (!map.isNullOrEmpty() && callList.first.isNotNullOrEmpty()) {
            ContactsViewModel.callRecordsStartupList = map
            viewModel.callRecords.value = map
        }
        // Set on every call: true only for a server result.
        viewModel.triedFetchingCalls.value = callList.second == ResultType.SERVER
    }
}
