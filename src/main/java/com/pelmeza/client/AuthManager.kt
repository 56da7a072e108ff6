package com.pelmeza.client

import android.content.Context
import android.os.SystemClock
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import events.OfferLoggedOutEvent
import helpers.LoggerDelegate
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor of the signed-in HTTP client (also known as the logged-out interceptor).
 *
 * It adds the user's auth token to requests that don't carry one, and when a request made with a token is
 * answered with 401, it tells the app the user may have been logged out ([OfferLoggedOutEvent]: BaseActivity
 * then offers to log in again or to retry). That is offered once, until the user chooses to [retry].
 */
class AuthManager(
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    private val eventRelay: EventRelay,
    context: Context
) : Interceptor {

    private val log by LoggerDelegate(null)

    @Volatile
    private var offered = false

    @Volatile
    private var disabledUntil = 0L

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val token = authenticationTokenRepository.getToken()
        if (request.header(AUTH_HEADER) == null && token != null) {
            request = request.newBuilder().header(AUTH_HEADER, token).build()
        }

        val response = chain.proceed(request)

        if (response.code == 401 && request.header(AUTH_HEADER) != null) {
            onUnauthorized(request.url.encodedPath)
        }
        return response
    }

    private fun onUnauthorized(path: String) {
        if (SystemClock.elapsedRealtime() < disabledUntil) {
            log.debug("401 for $path while disabled, ignored")
            return
        }
        if (offered) {
            log.debug("401 for $path, user already told")
            return
        }
        offered = true
        log.info("401 for $path, the user may be logged out")
        eventRelay.emit(OfferLoggedOutEvent())
    }

    /** The user chose to try again: a further 401 is reported again. */
    fun retry() {
        log.debug("Retry requested")
        offered = false
    }

    /** Stops reporting 401s for a while (e.g. while the session is being cleared on purpose). */
    fun disableTemporarily() {
        disabledUntil = SystemClock.elapsedRealtime() + DISABLE_MILLIS
        offered = false
    }

    companion object {
        private const val AUTH_HEADER = "X-Auth-Token"
        private const val DISABLE_MILLIS = 30_000L
    }
}
