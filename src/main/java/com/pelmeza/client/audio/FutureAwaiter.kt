package com.pelmeza.client.audio

import androidx.media2.session.SessionResult
import com.google.common.util.concurrent.ListenableFuture
import com.pelmeza.client.utils.ErrorReporter

/**
 * Waits (on a background thread) for the result of a media2 session command and reports failures.
 */
object FutureAwaiter {

    /** media2 RemoteResult.RESULT_ERROR_SESSION_DISCONNECTED (not visible outside its package) */
    private const val RESULT_ERROR_SESSION_DISCONNECTED = -100

    fun await(
        future: ListenableFuture<SessionResult>,
        message: String,
        disconnectedIsFine: Boolean,
        onError: () -> Unit
    ) {
        ErrorReporter.assertBackgroundThread()
        val resultCode = try {
            future.get().resultCode
        } catch (e: Exception) {
            ErrorReporter.reportError(IllegalStateException(message, e))
            onError()
            return
        }
        if (resultCode == SessionResult.RESULT_SUCCESS) return
        if (disconnectedIsFine && resultCode == RESULT_ERROR_SESSION_DISCONNECTED) return
        ErrorReporter.reportError(IllegalStateException("$message (result code $resultCode)"))
        onError()
    }
}
