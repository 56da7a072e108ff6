package com.pelmeza.client.utils

/**
 * Returns the root cause of a throwable.
 *
 * The cause chain is followed until a throwable has no cause, or until a cause that was
 * already visited shows up again, so cyclic chains do not loop forever.
 */
fun Throwable.getRootCause(): Throwable {
    fun Throwable.getNextCause() = this.cause

    // Holds every throwable visited, in order, so a repeat can be detected.
    val errorChain: MutableList<Throwable> = mutableListOf(this)
    do {
        val currentThrowable = errorChain.last()

        val cause = currentThrowable.getNextCause() ?: break

        // Checks for recursive chains.
        when {
            // A cause seen before ends the walk. For example, A→B→A returns B.
            errorChain.contains(cause) -> break
            else -> errorChain += cause
        }
    } while (true)

    return errorChain.last()
}
