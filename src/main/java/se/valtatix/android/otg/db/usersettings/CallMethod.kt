package se.valtatix.android.otg.db.usersettings

import se.valtatix.android.otg.R

/** How the user's outgoing calls are placed: through the app (VoIP) or the phone's mobile network. */
enum class CallMethod(val stringResourceId: Int) {
    APP(R.string.call_method_app),
    MOBILE(R.string.call_method_mobile)
}
