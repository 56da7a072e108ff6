package time

/** Source of the current time, replaceable in tests. */
interface Clock {
    /** Milliseconds since the epoch. */
    fun nowMillis(): Long
}
