package se.valtatix.android.otg.shared.fragments

/** A screen shown to a signed-in user. */
open class LoggedInFragment : BaseFragment() {

    /** What the screen's own back arrow does: the same as the device's back; null once detached. */
    val backAction: (() -> Unit)?
        get() = activity?.let { activity -> { activity.onBackPressedDispatcher.onBackPressed() } }
}
