package se.valtatix.android.otg.module.telavoxadapter

import androidx.recyclerview.widget.RecyclerView
import se.valtatix.android.otg.features.contacts.GlideInterface

/** Base of the app's list adapters: rows are PresentableItems, images load through the screen's Glide. */
abstract class ValtatixAdapterBase(protected val glideInterface: GlideInterface?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The item shown at this adapter position. */
    abstract fun getItemFromPosition(position: Int): PresentableItem?
}
