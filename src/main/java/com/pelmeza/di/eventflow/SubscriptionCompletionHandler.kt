package com.pelmeza.di.eventflow

/**
 * Logs the end of a subscription to the [EventRelay] (pass to the subscribing job's invokeOnCompletion).
 */
class SubscriptionCompletionHandler(private val eventRelay: EventRelay) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause == null) {
            eventRelay.log.log("Event subscription completed")
        } else {
            eventRelay.log.log(cause, "Event subscription cancelled")
        }
    }
}

typealias SubscriptionCancelHandler = SubscriptionCompletionHandler
