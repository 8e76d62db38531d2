package se.valtatix.android.otg.features.contacts.model

import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.ColleagueGroup
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.repositories.Fetcher.ResultType
import se.valtatix.api.internal.dto.ExtensionDTO

internal class FetchExtensionsHandler(
        private val viewModel: ContactsViewModel,
        private val repository: ContactsRepository
): (Pair<List<ExtensionDTO>, ResultType>) -> Unit {
    /**
     * While a search is active the whole result is dropped, including the triedFetchingExtensions
     * flag. isSearchStateActive must hold a value first, or the !! throws.
     */
    override fun invoke(list: Pair<List<ExtensionDTO>, ResultType>) {
        //only update extensions when no search is active
        if (!viewModel.isSearchStateActive.value!!) {
            val groups = mutableMapOf<RecyclerViewGroup, MutableList<PresentableItem>>()
            // forEach appends in list order, so sorting here leaves every group in comparator
            // order.
            var extensions = list.first
                    //sort here before mapping, since Extension class as a PresentableItem
                    // is not sortable...
                    .sortedWith(viewModel.colleagueComparator)
                    .filterNot {
                        //filter out own user
                        it.key == ValtatixApplication.loggedInKey
                    }
                    .map {
                        //map to Extension objects
                        Extension(it)
                    }
            extensions.forEach {

                // An extension goes to the user's own group when its department matches that
                // group's key. Otherwise it goes to a department group, created on first sight. A
                // null or blank department goes to other.
                val group = if (viewModel.groupColleagues) {
                    if (viewModel.colleagueData.groups.usersOwnGroup != null &&
                            it.department == viewModel.colleagueData.groups.usersOwnGroup!!.key) {
                        viewModel.colleagueData.groups.usersOwnGroup!!
                    } else {
                        if ((!it.department.isNullOrBlank())) {
                            var department =
                                    viewModel.colleagueData.extensionGroups.firstOrNull { colGroup ->
                                        colGroup.key == it.department!!
                                    }
                            if (department == null) {
                                //create a group named after the department, falling back to the
                                // colleagues' department string or an empty name
                                val name = it.department ?: viewModel.colleaguesDepartmentsString ?: ""
                                // The department is used as both key and name, so later extensions
                                // with the same department find this group through firstOrNull.
                                department = viewModel.colleagueData.addToExtensionGroups(
                                        ColleagueGroup(name,
                                                name, false))
                            }
                            department
                        } else {
                            //add to others if we have no department
                            viewModel.colleagueData.groups.other
                        }
                    }
                } else {
                    //when not grouping colleagues, always add to others
                    viewModel.colleagueData.groups.other
                }
                //add to group...
                if (groups[group] == null) {
                    groups[group] = mutableListOf()
                }
                groups[group]!!.add(it)
            }

            // Runs after the loop so that department groups added above are included in the order.
            viewModel.setGroupOrder()

            // If the list held only the logged-in user, it is empty after filtering and the
            // previous extensions stay shown.
            if (groups.isNotEmpty()) {
                viewModel.extensions.value = groups
            }
            viewModel.triedFetchingExtensions.value = list.second == ResultType.SERVER
        }
    }
}
