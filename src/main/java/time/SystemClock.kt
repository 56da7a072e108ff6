package time

/** The device's wall clock. */
class SystemClock : Clock {
    override fun nowMillis(): Long = System.currentTimeMillis()
}
