package com.pelmeza.di.eventflow

/**
 * Static access to the app's [EventRelay], for code that is not injected.
 */
object EventBus {
    @Volatile
    private var relay: EventRelay? = null

    internal fun attach(eventRelay: EventRelay) {
        relay = eventRelay
    }

    @JvmStatic
    fun get(): EventRelay = relay ?: throw IllegalStateException("EventRelay not created yet")

    @JvmStatic
    fun getInstance(): EventRelay = get()

    @get:JvmName("instance")
    val instance: EventRelay
        get() = get()
}
