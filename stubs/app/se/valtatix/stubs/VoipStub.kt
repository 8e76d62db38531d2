// Stand-in for the VoIP layer (the SIP calling of the device, outside this code): records the
// call the app places and keeps the in-call state that the call buttons read.
package se.valtatix.stubs

import se.valtatix.android.otg.shared.utils.ValtatixEventBus

object VoipStub {
    /** The number of the last call placed, or null. */
    @Volatile
    var lastCall: String? = null
        private set

    /** True from a call until it is hung up. */
    @Volatile
    var inCall: Boolean = false
        private set

    fun call(number: String) {
        lastCall = number
        inCall = true
        ValtatixEventBus.post(CALL_STATE_CHANGED)
    }

    fun hangUp() {
        inCall = false
        ValtatixEventBus.post(CALL_STATE_CHANGED)
    }

    const val CALL_STATE_CHANGED = "CALL_STATE_CHANGED"
}
