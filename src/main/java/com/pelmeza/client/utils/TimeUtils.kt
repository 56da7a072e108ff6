package com.pelmeza.client.utils

import java.util.concurrent.TimeUnit

object TimeUtils {

    /** Whole minutes in [millis]. */
    fun toMinutes(millis: Long): Long = TimeUnit.MILLISECONDS.toMinutes(millis)
}
