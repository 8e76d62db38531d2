package se.valtatix.android.otg.features.contact

import se.valtatix.android.otg.basecontracts.BaseContract

/** The contact card and its sections. */
interface ContactCardContract {
    interface View : BaseContract.View
}
