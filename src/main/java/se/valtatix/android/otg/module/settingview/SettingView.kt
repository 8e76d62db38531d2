/*
 * Inflates the regular option layout into itself and takes its title from the android:text
 * attribute in XML. It reports taps to the screen by the view's id. The value beside the title is
 * set from code through setValue.
 */
package se.valtatix.android.otg.module.settingview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.withStyledAttributes
import se.valtatix.android.otg.R
import se.valtatix.android.otg.basecontracts.SettingContract
import se.valtatix.android.otg.databinding.SettingsRegularOptionBinding

/** A settings row with its title (android:text) and value; a tap is passed to the screen. */
class SettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = SettingsRegularOptionBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: SettingContract.ParentView? = null

    init {
        // withStyledAttributes recycles the typed array after the block; without attrs no title
        // text is found.
        context.withStyledAttributes(attrs, R.styleable.SettingView) {
            binding.title.text = getText(R.styleable.SettingView_android_text)
        }
        // Taps before setListener are dropped. The row's id is what tells the screen which setting
        // was tapped, so each row needs a distinct id.
        setOnClickListener { listener?.detailClicked(id) }
    }

    fun setListener(listener: SettingContract.ParentView) {
        this.listener = listener
    }

    fun setValue(value: String?) {
        binding.value.text = value
    }
}
