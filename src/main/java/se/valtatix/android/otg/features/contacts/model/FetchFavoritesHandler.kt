/*
 * Builds the favorites group from fetched favorite DTOs, sorted with the favorites comparator. It
 * publishes that group to the view model and the shared startup list when the fetch returned
 * anything, and always records whether the result came from the server.
 */
package se.valtatix.android.otg.features.contacts.model

import se.valtatix.android.otg.features.contacts.createPresentableFavorites
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.data.Comparators
import se.valtatix.android.otg.shared.repositories.Fetcher.ResultType
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.api.internal.dto.FavoriteDTO

internal class FetchFavoritesHandler(
    private val viewModel: ContactsViewModel
): (Pair<List<FavoriteDTO>, ResultType>) -> Unit {
    override fun invoke(list: Pair<List<FavoriteDTO>, ResultType>) {
        val groups = mutableMapOf<RecyclerViewGroup, List<PresentableItem>>()
        groups[viewModel.colleagueData.groups.favorite] = createPresentableFavorites(list.first)
            .sortedWith(Comparators.SortMode.FAVORITES.comparator)
            .toMutableList() //sort before adding

        // groups always holds the favorite key, so only the raw list gates publishing; an empty
        // result leaves the earlier favorites in place.
        if (groups.isNotEmpty() && list.first.isNotNullOrEmpty()) {
            ContactsViewModel.favoritesStartupList = groups
            viewModel.favorites.value = groups
        }
        // Updated even when nothing was published.
        viewModel.triedFetchingFavorites.value = list.second == ResultType.SERVER
    }
}
