/*
 * Turns a fetched extension list into the view model's colleague rows and replaces them all,
 * sorted by first name and then last name in descending order.
 */
package se.valtatix.android.otg.features.chat.sessions.model

import kotlin.comparisons.nullsLast

import kotlinx.coroutines.flow.update

import se.valtatix.android.otg.shared.repositories.ExtensionsRepository
import se.valtatix.api.internal.dto.ExtensionDTO

internal class ExtensionsResultHandler(
    private val viewModel: ChatSessionsViewModel,
    private val repository: ExtensionsRepository
) : (List<ExtensionDTO>) -> Unit {
    override fun invoke(result: List<ExtensionDTO>) {
        viewModel._colleagues.update {
            // Reversing the ascending sort puts Bo before Anna, and extensions without a contact
            // sort last and are then dropped.
            result.sortedWith(nullsLast(compareBy<ExtensionDTO> { it.contact?.firstName }.thenBy { it.contact?.lastName }))
                .reversed().mapNotNull {
                    val contact = it.contact ?: return@mapNotNull null
                    ChatSessionListColleagueData(it, contact)
                }
        }
    }
}
