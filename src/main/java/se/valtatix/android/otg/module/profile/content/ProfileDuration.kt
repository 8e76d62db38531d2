package se.valtatix.android.otg.module.profile.content

import java.util.Date

/** How long a profile stays active: for good, for a while from now, or until a fixed time. */
class ProfileDuration(val type: Type, val date: Date) {
    enum class Type { INDEFINITE, RELATIVE, FIXED }
}
