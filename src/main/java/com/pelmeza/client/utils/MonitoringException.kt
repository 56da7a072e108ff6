/*
 * Exception whose report() forwards it to the error reporter unless its cause is an I/O failure, a
 * cancellation, or an HTTP 401 while no auth token is held.
 */
package com.pelmeza.client.utils

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ErrorReporter.reportThrowable
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

class MonitoringException : Exception {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)

    /**
     * Checks only the direct cause, so a 401 wrapped one level deeper is still reported.
     */
    private fun isUnauthorizedWithoutLogin() =
            (cause is HttpException && (cause as HttpException).code() == 401 &&
                    PelmezaClient.getInstance().authToken.isNullOrEmpty())

    fun report() {
        when {
            cause is IOException -> {
                // I/O failures are not reported
            }
            cause is CancellationException -> {
                // cancellation exceptions should not be monitored
            }
            isUnauthorizedWithoutLogin() -> {
                //not logged in
            }
            else -> reportThrowable(this)
        }
    }
}
