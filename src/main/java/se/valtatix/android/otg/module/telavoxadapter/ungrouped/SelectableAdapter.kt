/*
 * Adds one highlighted row to an ungrouped adapter, stored as the key string of the selected
 * entity. selectAndShowItem takes the key from the clicked item's wrapped object and stores it
 * through setSelectedItem, whose setter notifies the adapter. It then passes the click on to the
 * handler. Row binding calls setSelectedBackground, which paints the matching row in the selection
 * color and every other row with the default selection drawable. A selection is stored only in
 * landscape, which is read once at construction; in portrait selectedItem stays null and no row is
 * highlighted.
 */
package se.valtatix.android.otg.module.telavoxadapter.ungrouped

import android.view.View

import androidx.core.content.ContextCompat

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.contacts.Contact
import se.valtatix.android.otg.features.contacts.ContactFavorite
import se.valtatix.android.otg.features.contacts.Extension
import se.valtatix.android.otg.features.contacts.GlideInterface
import se.valtatix.android.otg.features.service.ConferenceItem
import se.valtatix.android.otg.features.service.QueueItem
import se.valtatix.android.otg.features.service.ReferItem
import se.valtatix.android.otg.features.service.ShareVMItem
import se.valtatix.android.otg.features.service.WidgetChannelItem
import se.valtatix.android.otg.module.share.ChatSessionItem
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.utils.ImageHelperUtils
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.api.internal.entity.EntityKey

/**
 * Selectable adapter that also has an selected item
 */
abstract class SelectableAdapter : UngroupedAdapter {
    /**
     * Null and portrait assignments are dropped, so this setter can replace a selection but never
     * clear it.
     */
    protected var selectedItem: String? = null
        set(value) {
            if (isLandscape) {
                if (value != null) {
                    field = value
                    notifyDataSetChanged()
                }
            }
        }

    protected var isLandscape: Boolean
    constructor(glideInterface: GlideInterface?, items: List<PresentableItem>?) : super(
        glideInterface, items
    ) {
        // Evaluated only once, so a later rotation does not change it for this instance.
        isLandscape = NavigationUtils.isLandscape(ValtatixApplication.appContext)
    }

    fun setSelectedItem(key: EntityKey<*>?) {
        // A null key, or a key whose key string is null, leaves the current selection unchanged.
        if (key?.key != null) {
            selectedItem = key.key
        }
    }

    //TODO: Verify if this is actually used/needed
    protected fun setSelectedBackground(key: EntityKey<*>?, view: View) {
        if (key != null) {
            val keyString: String = key.key
            setSelectedBackground(keyString, view)
        }
    }

    protected fun setSelectedBackground(key: String, view: View) {
        // Compares key strings, so every row whose item has the same key string is highlighted.
        if (selectedItem != null && selectedItem == key) {
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.item_selection_color))
        } else {
            view.background = ImageHelperUtils.getSelectionBackgroundDrawable()
        }
    }

    @Synchronized
    protected fun selectAndShowItem(item: PresentableItem?, interfaceView: PresentableItem.PresentableItemClickHandler?) {
        // The first matching type wins. A type not listed here, or one whose wrapped object is
        // null, leaves the selection as it was but still reaches the handler.
        if (item is Extension) {
            val extItem = item
            if (extItem.extensionDTO != null && extItem.extensionDTO!!.contact != null) {
                setSelectedItem(extItem.extensionDTO!!.contact!!.key)
            }
        } else if (item is ContactFavorite) {
            val favItem = item
            if (favItem.contact != null) {
                setSelectedItem(favItem.contact!!.key)
            }
        } else if (item is Contact) {
            val contactItem = item
            if (contactItem.contact != null) {
                setSelectedItem(contactItem.contact!!.key)
            }
        } else if (item is QueueItem) {
            val queueItem = item
            if (queueItem.queueDTO != null) {
                setSelectedItem(queueItem.queueDTO!!.key)
            }
        } else if (item is ReferItem) {
            val referItem = item
            if (referItem.referDTO != null) {
                setSelectedItem(referItem.referDTO!!.key)
            }
        } else if (item is ConferenceItem) {
            val conferenceItem = item
            if (conferenceItem.conference != null) {
                setSelectedItem(conferenceItem.conference!!.key)
            }
        } else if (item is ShareVMItem) {
            val shareVMItem = item
            if (shareVMItem.voicemailDTO != null) {
                setSelectedItem(shareVMItem.voicemailDTO!!.key)
            }
        } else if (item is WidgetChannelItem) {
            if (item.channelDTO != null) {
                setSelectedItem(item.channelDTO!!.key)
            }
        } else if (item is ChatSessionItem) {
            if (item.chatSession != null) {
                setSelectedItem(item.chatSession!!.key)
            }
        }
        // Runs after the selection update, so the highlight refresh is requested before the click
        // is handled.
        interfaceView?.presentableItemClicked(item!!)
    }
}
