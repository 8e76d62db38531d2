package se.valtatix.android.otg.shared.listeners

/** The host that places calls for its screens. */
interface CallInterface {
    fun callAction(callable: Any)
}
