package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet

/** A short piece of information in a row, such as a call's queue or length. */
class ValtatixInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ValtatixTextView(context, attrs)
