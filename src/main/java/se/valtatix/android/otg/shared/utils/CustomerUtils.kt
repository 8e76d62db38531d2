package se.valtatix.android.otg.shared.utils

import se.valtatix.android.otg.ValtatixApplication

object CustomerUtils {
    /** The product type of the customers of the "Flow Free" product. */
    const val FLOW_FREE = "FLOW_FREE"

    /** True when the signed-in user administers a "Flow Free" customer (as far as the cache knows the customer). */
    fun isFlowFreeAndAdmin(): Boolean =
        ValtatixApplication.apiClient.cache.customer?.productType == FLOW_FREE && ExtensionUtils.isAdmin
}
