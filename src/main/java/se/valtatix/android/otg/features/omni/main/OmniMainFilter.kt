package se.valtatix.android.otg.features.omni.main

import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.localized

/** Which tickets the Omni inbox lists. */
enum class OmniMainFilter {
    all,
    mine,
    unassigned;

    /** The filter's name on its tab. */
    fun title(): String = when (this) {
        all -> R.string.omni_filter_all
        mine -> R.string.omni_filter_mine
        unassigned -> R.string.omni_filter_unassigned
    }.localized
}
