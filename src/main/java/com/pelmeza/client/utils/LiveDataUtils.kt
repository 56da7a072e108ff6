@file:JvmName("LiveDataUtils")

package com.pelmeza.client.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Get the value of the LiveData, or throw an exception if its null. Use only for code paths where
 * you are 100% positive the data must not be null.
 */
fun <T> LiveData<T>.getValueOrThrow(): T {
    return value ?: throw ShowStopperMustNotHappenInvestigateNowError("you promised this would never be null but you lied")
}

fun <T> MutableLiveData<T>.setValueIfChanged(value: T?) {
    if (hasChanged(value)) {
        this.value = value
    }
}

fun <T> MutableLiveData<T>.hasChanged(value: T?): Boolean {
    // Uses equals, so an equal but distinct object does not count as a change.
    return value != this.value
}

/**
 * Observes a [LiveData] of [ConsumableEvent] that can only be handled once, so the Observer will only observe once for each event.
 */
inline fun <T> LiveData<out ConsumableEvent<out T>>.observeEvent(owner: LifecycleOwner, crossinline onEventUnhandled: (T) -> Unit) {
    this.observe(owner, Observer {
        // A null event or one already handled is skipped, so each event runs the handler once.
        it?.getContentIfNotHandled()?.let { event ->
            onEventUnhandled(event)
        }
    })
}

/**
 * Sets the value at once on the main thread, or posts it from any other thread.
 */
fun <T> MutableLiveData<T>.updateValue(value: T?) {
    // Posted values arrive later, and several posts before dispatch keep only the last.
    if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
        this.value = value
    } else {
        postValue(value)
    }
}
