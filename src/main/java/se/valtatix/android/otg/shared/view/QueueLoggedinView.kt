package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet

/** Whether the user is logged in to a queue or channel. */
class QueueLoggedinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ValtatixTextView(context, attrs)
