package se.valtatix.android.otg.features.omni.main

/** Which tickets the Omni inbox lists. */
enum class OmniMainFilter {
    all,
    mine,
    unassigned
}
