package se.valtatix.android.otg.shared.exceptions

/** A request refused because the user has been inactive too long. */
class InactivityException(message: String? = null) : Exception(message)
