// Stand-in for the video meeting service (outside this code): it joins no real meeting, it keeps
// the meeting joined and announces the meeting's start and end on the app's event bus, as the
// service does.
package se.valtatix.stubs

import se.valtatix.android.otg.shared.utils.ValtatixEventBus

object MeetingStub {
    /** The code of the meeting joined, or null. */
    @Volatile
    var meetingCode: String? = null
        private set

    fun join(code: String) {
        meetingCode = code
        ValtatixEventBus.post(ESTABLISHED)
    }

    fun leave() {
        meetingCode = null
        ValtatixEventBus.post(SERVICE_STOPPED)
    }

    const val ESTABLISHED = "com.valtatix.android.flow.videoconference_established"
    const val SERVICE_STOPPED = "com.valtatix.android.flow.videoconference_service_stopped"
}
