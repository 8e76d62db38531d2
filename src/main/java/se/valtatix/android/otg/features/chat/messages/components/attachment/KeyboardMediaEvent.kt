package se.valtatix.android.otg.features.chat.messages.components.attachment

import androidx.core.view.inputmethod.InputContentInfoCompat

/** Media the keyboard committed to a text field (a GIF, say), with its content's MIME type. */
class KeyboardMediaEvent(val inputContentInfo: InputContentInfoCompat, val mimeType: String)
