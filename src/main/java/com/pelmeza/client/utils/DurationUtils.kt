/*
 * Turns optional time values into durations, falling back to one second or to zero when a value is
 * missing or unusable.
 */
package com.pelmeza.client.utils

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object DurationUtils {
    sealed class TimeSpec private constructor(public val seconds: Int?) {
        class Seconds(seconds: Int?): TimeSpec(seconds)
    }

    /**
     * Sub-second and negative values also give 1: for example, 500 ms truncates to 0 whole seconds
     * and becomes 1, while 90 s stays 90.
     */
    fun getSecondsOrOne(duration: Duration?) =
        when {
            duration == null -> 1L
            duration.isInfinite() -> 1L
            else -> duration.inWholeSeconds.takeIf { it >= 1L } ?: 1L
        }

    @Suppress("ReturnCount")
    fun resolveDuration(timeUnit: TimeSpec): Duration {
        val nullableTime = when (timeUnit) {
            is TimeSpec.Seconds -> timeUnit.seconds?.toDuration(DurationUnit.SECONDS)
        } ?: return Duration.ZERO

        if (nullableTime.isInfinite()) return Duration.ZERO

        return nullableTime
    }
}
