/*
 * Wraps each third-party contact DTO in a SocialContact and publishes the result as the single
 * social group on the view model.
 */
package se.valtatix.android.otg.features.contacts.model

import se.valtatix.android.otg.features.contacts.SocialContact
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.module.telavoxadapter.grouped.RecyclerViewGroup
import se.valtatix.android.otg.shared.view.isNotNullOrEmpty
import se.valtatix.api.internal.dto.ThirdPartyContactDTO

internal class FetchSocialContactsHandler(
    private val viewModel: ContactsViewModel
): (List<ThirdPartyContactDTO>) -> Unit {
    override fun invoke(thirdPartyContacts: List<ThirdPartyContactDTO>) {
        val groups = mutableMapOf<RecyclerViewGroup, List<PresentableItem>>()

        groups[viewModel.socialGroup] = thirdPartyContacts.map { it ->
            SocialContact(it)
        }.toMutableList()

        // Since groups always contains the social key, only the input list gates publishing; an
        // empty list leaves the earlier social contacts untouched.
        if (groups.isNotEmpty() && thirdPartyContacts.isNotNullOrEmpty()) {
            viewModel.socialContacts.value =  groups
        }
    }

}
