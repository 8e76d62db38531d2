package se.valtatix.android.otg.features.chat.details

import se.valtatix.android.otg.basecontracts.BaseContract

/** The contract of a chat's details (its name, description and picture). */
interface ChatDetailsContract {
    interface Presenter : BaseContract.Presenter {
        /** What an update of the chat changed. */
        enum class UpdateType {
            Name, Image
        }
    }
}
