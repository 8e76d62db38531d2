package se.valtatix.android.otg.features.chat.messages.contracts

import se.valtatix.android.otg.basecontracts.BaseContract
import se.valtatix.api.internal.dto.ChatPostDTO

/** The contract of the screens that show a chat's posts. */
interface ChatContract {
    interface View : BaseContract.View {
        /** Shows who liked the post. */
        fun showLikesDetailView(post: ChatPostDTO)
    }
}
