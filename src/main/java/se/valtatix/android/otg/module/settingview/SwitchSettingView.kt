package se.valtatix.android.otg.module.settingview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial
import se.valtatix.android.otg.basecontracts.SettingContract

/** A settings row with its title (android:text) and a switch; the user's switching goes to the screen. */
class SwitchSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchMaterial(context, attrs) {

    private var listener: SettingContract.ParentView? = null

    private var silent = false

    init {
        setOnCheckedChangeListener { _, checked ->
            if (!silent) listener?.switchedOrToggled(id, checked)
        }
    }

    fun setListener(listener: SettingContract.ParentView) {
        this.listener = listener
    }

    /** Shows the state without passing it to the screen as the user's change. */
    fun setCheckedSilent(checked: Boolean) {
        silent = true
        isChecked = checked
        silent = false
    }
}
