package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Chronometer

/** Counts a call's time up from its base. */
class ValtatixTimeCounter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chronometer(context, attrs)
