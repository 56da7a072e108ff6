package com.pelmeza.analytics

/** Firebase Analytics event names. */
enum class GAEventName(private val value: String) {
    INTERACTION("interaction");

    /** The name sent to Firebase Analytics. */
    fun b(): String = value
}
