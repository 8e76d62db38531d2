package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import se.valtatix.android.otg.databinding.EmptyViewBinding

/** What a list shows when it has nothing: a title and a description (layout empty_view). */
class ValtatixEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        EmptyViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
