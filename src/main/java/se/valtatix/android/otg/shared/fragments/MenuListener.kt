/*
 * Contract for a popup-menu click handler that can also show a popup, chosen by an Int, on a view.
 */
package se.valtatix.android.otg.shared.fragments

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu

interface MenuListener : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean
    fun showPopup(context: Context, v: View, popupMenu: Int)
}
