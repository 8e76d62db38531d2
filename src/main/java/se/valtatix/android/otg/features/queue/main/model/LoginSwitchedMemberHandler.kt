/*
 * Applies a successful login switch by clearing the loading flag and swapping the user's old
 * member entry for the updated member. It then recomputes the queue values.
 */
package se.valtatix.android.otg.features.queue.main.model

import se.valtatix.api.internal.dto.QueueMemberDTO

internal class LoginSwitchedMemberHandler(
    private val model: QueueMainViewModel
) : (QueueMemberDTO) -> Unit {
    override fun invoke(updatedMember: QueueMemberDTO) {
        model.loginLoading.value = false
        // Both list edits are skipped when queueDTO or its member list is null.
        model.queueDTO.value?.queueMembers?.remove(model.queue.value.userMember.value)
        model.queueDTO.value?.queueMembers?.add(updatedMember)
        model.setQueueValues()
    }
}
