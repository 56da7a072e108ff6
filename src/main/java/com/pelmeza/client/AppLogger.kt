package com.pelmeza.client

import timber.log.Timber

/**
 * App-wide logger for errors that are caught and handled: writes them to the log through Timber.
 */
object AppLogger {

    fun error(tag: String, message: String) {
        Timber.tag(tag).e(message)
    }

    fun logThrowable(throwable: Throwable) {
        Timber.e(throwable)
    }
}
