package se.valtatix.android.otg.receiver

import java.io.Serializable

/** The other party's number of a phone call, as the phone state told it. */
class PhoneStateNumber(val number: String, val numberType: NumberType) : Serializable {

    /** NO_NUMBER: the call came without a number (hidden, or not readable). */
    enum class NumberType { NUMBER, NO_NUMBER }
}
