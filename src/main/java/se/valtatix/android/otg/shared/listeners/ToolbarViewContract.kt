package se.valtatix.android.otg.shared.listeners

import com.bumptech.glide.RequestManager

/** A screen with the app's toolbar: images load through its request manager, back is its own. */
interface ToolbarViewContract {
    var requestManager: RequestManager

    fun onBackBtnClicked()

    /** The toolbar's action text on the right was tapped. */
    fun onRightTextClicked() {}
}
