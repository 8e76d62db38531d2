package se.valtatix.android.otg.features.contacts.model

import se.valtatix.android.otg.features.contacts.SocialContact
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.api.internal.dto.ThirdPartyContactDTO

internal class FetchSocialContactsHandler(
    private val viewModel: ContactsViewModel
): (List<ThirdPartyContactDTO>) -> Unit {
    override fun invoke(threePC: List<ThirdPartyContactDTO>) {
        val groups = mutableMapOf<RecyclerViewGroup, List<PresentableItem>>()

        groups[viewModel.socialGroup] = threePC.map { it ->
            SocialContact(it)
        }.toMutableList()

        // The social entry is always present, so an empty list leaves the previous social contacts
        // unchanged.
        if (groups.isNotEmpty() && threePC.isNotNullOrEmpty()) {
            viewModel.socialContacts.value =  groups
        }
    }

}
