package se.valtatix.android.otg.basecontracts

/** What a services row tells about a queue-like service: its status and who is logged in to it. */
interface ServiceInfoContract {
    val statusString: Any?
    val numberLoggedIn: Int
    /** Whether the signed-in user is logged in; null when the user is no member. */
    val userLoggedIn: Boolean?
    /** The signed-in user's membership, or null. */
    val userMemberDTO: Any?
}
