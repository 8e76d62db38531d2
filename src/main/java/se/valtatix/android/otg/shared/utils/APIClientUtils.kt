package se.valtatix.android.otg.shared.utils

import android.content.Context
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.api.APIClient

/** The app's API client, for work that needs a signed-in user. */
object APIClientUtils {

    /** Throws IllegalArgumentException when no user is signed in. */
    fun getAPIClient(context: Context, loggedIn: Boolean): APIClient {
        require(loggedIn) { "No user is signed in" }
        return ValtatixApplication.apiClient
    }

    /** Null when no user is signed in. */
    fun tryGetAPIClient(context: Context, loggedIn: Boolean): APIClient? =
        if (loggedIn) getAPIClient(context, true) else null
}
