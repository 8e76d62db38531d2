package se.valtatix.android.otg.basecontracts

/** Between a settings row and the screen that holds it. */
interface SettingContract {

    interface ParentView {
        /** The row with this view id was tapped to see or change its value. */
        fun detailClicked(viewId: Int)

        /** The user switched the row with this view id on or off. */
        fun switchedOrToggled(viewId: Int, newCheckedState: Boolean)
    }
}
