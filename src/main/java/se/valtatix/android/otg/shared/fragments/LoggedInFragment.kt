package se.valtatix.android.otg.shared.fragments

/** A screen shown to a signed-in user. */
open class LoggedInFragment : BaseFragment()
