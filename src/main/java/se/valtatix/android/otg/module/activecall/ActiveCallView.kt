package se.valtatix.android.otg.module.activecall

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The bar that shows the ongoing call above the content. */
class ActiveCallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
