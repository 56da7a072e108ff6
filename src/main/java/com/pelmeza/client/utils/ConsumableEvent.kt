package com.pelmeza.client.utils

/**
 * Wraps a value sent through a LiveData so that it is handled only once (see [observeEvent]).
 */
open class ConsumableEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time, and null once it has been handled.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
