/*
 * Binds a list of string pairs to rows, showing first as the key and second as the value. setData
 * replaces the list and refreshes the list view, and subclasses can style each row through
 * bindRow.
 */
package se.valtatix.android.otg.shared.adapter

import android.app.Activity
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import se.valtatix.android.otg.R

/** A list of key and value rows (key_value_list_element). */
open class KeyValueAdapter(private val activity: Activity, data: List<Pair<String, String>>) : BaseAdapter() {
    /**
     * toList makes a new list, so later changes to the caller's list do not reach the rows until
     * setData is called.
     */
    private var data: List<Pair<String, String>> = data.toList()

    fun setData(data: List<Pair<String, String>>) {
        this.data = data.toList()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Any = data[position]

    /**
     * The id is the position, so ids do not follow an item across setData.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Row views are recycled, so a bindRow override must reset any styling that it applies
        // only to some rows.
        val view = convertView ?: activity.layoutInflater.inflate(R.layout.key_value_list_element, parent, false)
        view.findViewById<TextView>(R.id.key).text = data[position].first
        view.findViewById<TextView>(R.id.value).text = data[position].second
        bindRow(view, position)
        return view
    }

    /** Lets a subclass style a row after its texts are set. */
    protected open fun bindRow(view: View, position: Int) {}
}
