package com.pelmeza.client.utils

import android.os.SystemClock

/**
 * Measures how long a screen is read: it runs from its creation until [pause]; [readMillis] is the time counted.
 */
class ReadTimer(private val clock: () -> Long = SystemClock::elapsedRealtime) {
    private var startedAt: Long? = clock()

    var readMillis: Long = 0L
        private set

    /** Stops counting (e.g. when the screen is no longer shown), keeping the time counted so far. */
    fun pause() {
        startedAt?.let { readMillis += clock() - it }
        startedAt = null
    }
}
