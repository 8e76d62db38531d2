package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet

/** The status of a service, as text. */
class ValtatixStatusTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ValtatixTextView(context, attrs)
