package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import se.valtatix.android.otg.R
import se.valtatix.android.otg.shared.ktextensions.toVisibleOrGone
import se.valtatix.android.otg.shared.listeners.ToolbarViewContract

/** The toolbar of the screens under a main one: back, the title and an action text on the right. */
class ValtatixToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val back: View
    private val title: TextView
    private val rightText: TextView

    init {
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.valtatix_toolbar_view, this)
        back = findViewById(R.id.toolbar_back)
        title = findViewById(R.id.toolbar_title)
        rightText = findViewById(R.id.toolbar_right_text)
    }

    /** Back and the right text go to the screen; the back button shows only if asked for. */
    fun setUp(screen: ToolbarViewContract, showBackButton: Boolean) {
        back.visibility = showBackButton.toVisibleOrGone()
        back.setOnClickListener { screen.onBackBtnClicked() }
        rightText.setOnClickListener { screen.onRightTextClicked() }
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setRightText(text: String) {
        rightText.text = text
        rightText.visibility = View.VISIBLE
    }
}
