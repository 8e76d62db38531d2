package se.valtatix.android.otg.features.chat.messages.presentableitems

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem

/** A list heading with up to two more texts after the title (such as a label and a time). */
class HeaderItemWithTime(val title: String, val second: String?, val third: String?, val isMain: Boolean) : PresentableItem {
    override val itemId: Long get() = listOf(title, second, third).hashCode().toLong()
    override var displayName: String? = listOfNotNull(title, second, third).joinToString(" ")
}
