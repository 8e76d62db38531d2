package se.valtatix.android.otg.shared.listeners

/** The contract of the main activity towards the screens it hosts. */
interface MainActivityInterface {
    interface View {
        fun onTabChanged()
    }
}
