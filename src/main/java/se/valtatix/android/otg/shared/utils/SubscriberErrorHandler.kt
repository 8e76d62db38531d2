/*
 * Translates failures from JAX-RS requests into log lines and local broadcasts, and keeps two
 * process-wide flags, isOnline and isLoggedIn, that track connection and login state. Callers
 * report each request's outcome: okRequest after a success, handleThrowable after an error.
 * Connection failures clear isOnline and send FAILED_REQUEST, authorization failures clear both
 * flags and send UNAUTHORIZED, and inactivity sends INACTIVITY_REQUEST without touching the flags.
 * The next successful request restores both flags and sends ONLINE, so listeners get one recovery
 * event per outage. Broadcasts are skipped when the context is null, but the flags still change.
 */
package se.valtatix.android.otg.shared.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.ws.rs.BadRequestException
import javax.ws.rs.NotAuthorizedException
import javax.ws.rs.NotFoundException
import javax.ws.rs.ProcessingException
import javax.ws.rs.ServerErrorException
import javax.ws.rs.client.ResponseProcessingException
import org.slf4j.Logger
import se.valtatix.android.otg.shared.exceptions.InactivityException

object SubscriberErrorHandler {
    /**
     * Intent actions for the local broadcasts; receivers must register for these exact strings.
     */
    const val ONLINE: String = "ONLINE"
    const val INACTIVITY_REQUEST: String = "INACTIVITY_REQUEST"
    const val UNAUTHORIZED = "UNAUTHORIZED"
    const val FAILED_REQUEST = "FAILED_REQUEST"

    /**
     * Marks the app as online and logged in again after a successful request,
     * broadcasting ONLINE if either state had been lost.
     */
    @JvmStatic
    fun okRequest(context: Context?) {
        // Acts only on a change of state. After a ConnectException sets isOnline to false, the
        // next call restores both flags and broadcasts ONLINE, and later calls do nothing. With a
        // null context the flags are still restored, so that recovery is never broadcast.
        if (!isLoggedIn || !isOnline) {
            isOnline = true
            isLoggedIn = true
            if (context != null) {
                sendOnlineBroadcast(context)
            }
        }
    }

    /**
     * This handles the throwables.
     * Logs the error and sends the matching local broadcast when a context is given.
     */
    @JvmStatic
    fun handleThrowable(context: Context?, LOG: Logger, error: Throwable?) {
        if (context == null) LOG.trace("handleThrowable was called without context", error)
        error?.printStackTrace()

        // Order matters here: the ProcessingException branch tests the cause before the
        // ResponseProcessingException check, so a ResponseProcessingException wrapping an
        // IOException is handled as IOException and sends FAILED_REQUEST. Bad request, server
        // error and not found are only logged and leave the flags as they are.
        when (error) {
            is BadRequestException -> {
                // Bad request
                LOG.debug("BadRequestException: Client made a faulty request: $error")
            }

            is ProcessingException -> {
                // Connection error
                if (error.cause is UnknownHostException) {
                    LOG.error("UnknownHostException: $error")
                    sendFailedBroadcast(context)
                } else if (error.cause is ConnectException) {
                    LOG.error("ConnectException: $error")
                    sendFailedBroadcast(context)
                } else if (error.cause is SSLException) {
                    LOG.error("SSLException: $error")
                    sendFailedBroadcast(context)
                } else if (error.cause is IOException) {
                    LOG.error("IOException: $error")
                    sendFailedBroadcast(context)
                } else if (error is ResponseProcessingException || error.cause is ResponseProcessingException) {
                    LOG.error("ResponseProcessingException: $error")
                } else {
                    LOG.error("Exception: $error")
                }
            }

            is NotAuthorizedException -> {
                LOG.error("NotAuthorizedException: $error")
                sendUnauthorizedBroadcast(context)
            }

            is ServerErrorException -> {
                LOG.error("ServerErrorException: $error")
            }

            is NotFoundException -> {
                LOG.error("NotFoundException $error")
            }

            is InactivityException -> {
                LOG.error("Inactivity: $error")
                sendInactivityBroadcast(context)
            }

            else -> {
                // Any other throwable, including a null error, is only logged.
                LOG.error("WTFWTF: $error")
                error?.printStackTrace()
            }
        }
    }

    private fun sendInactivityBroadcast(context: Context?) {
        if (context != null) {
            val intent = Intent(INACTIVITY_REQUEST)
            // send inactivity local broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * Shared by all callers. Both start true, so no ONLINE broadcast is sent until a failure has
     * been recorded.
     */
    var isLoggedIn: Boolean = true
    var isOnline: Boolean = true


    /**
     * Broadcasted when we get an online.
     */
    private fun sendOnlineBroadcast(context: Context?) {
        isOnline = true;
        isLoggedIn = true;
        if (context != null) {
            val intent = Intent(ONLINE)
            // send update local broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
    /**
     * Broadcasted when we have an exception like SSLException.
     */
    private fun sendFailedBroadcast(context: Context?) {
        isOnline = false;
        if (context != null) {
            val intent = Intent(FAILED_REQUEST)
            // send offline local broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * Broadcasted when we are unauthorized.
     */
    private fun sendUnauthorizedBroadcast(context: Context?) {
        isLoggedIn = false;
        isOnline = false;
        if (context != null) {
            val intent = Intent(UNAUTHORIZED)
            // send unauthorized local broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

}
