package se.valtatix.android.otg.shared.listeners

import android.net.Uri

/** Told the address of a picture the user chose or is taking; null when the user removed the picture. */
interface UriListener {
    fun uriReceived(uri: Uri?)
}
