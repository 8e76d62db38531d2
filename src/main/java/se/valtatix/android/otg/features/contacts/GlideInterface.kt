package se.valtatix.android.otg.features.contacts

import com.bumptech.glide.RequestManager

/** A screen whose lists load their images through its Glide request manager. */
interface GlideInterface {
    val requestManager: RequestManager
}
