package se.valtatix.android.otg.shared.view

import android.content.Context
import android.util.AttributeSet

/** The profile status of a queue's member, as text. */
class ProfilestatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ValtatixTextView(context, attrs)
