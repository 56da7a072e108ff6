package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent to show a message dialog; header and message are string resources.
 */
class MessageEvent(private val header: Int, private val message: Int) : Event {
    fun header(): Int = header

    fun message(): Int = message
}
