package se.valtatix.android.otg.activity.main

import com.bumptech.glide.Glide
import se.valtatix.android.otg.ValtatixApplication

/** Frees what the app can reload when the system runs low on memory. */
object MemoryHandler {
    fun clearCachedImages() {
        ValtatixApplication.appContext?.let { Glide.get(it).clearMemory() }
    }
}
