package com.pelmeza.client.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * The state a cell (or a pager) publishes, as a [BetterMediatorLiveData] of Boolean, together with the observations
 * a view holder makes while it is bound to the cell: [observe] registers one, [release] drops them all.
 */
open class CellLiveDataScope : BetterMediatorLiveData<Boolean>() {

    private val observations = mutableListOf<Pair<LiveData<*>, Observer<*>>>()

    /** The observers registered through [observe] and not yet released. */
    val observers: List<Observer<*>>
        get() = observations.map { it.second }

    fun <T> observe(liveData: LiveData<T>, onChanged: (T) -> Unit) {
        val observer = Observer<T> { onChanged(it) }
        liveData.observeForever(observer)
        observations.add(liveData to observer)
    }

    @Suppress("UNCHECKED_CAST")
    fun release() {
        for ((liveData, observer) in observations) {
            (liveData as LiveData<Any?>).removeObserver(observer as Observer<Any?>)
        }
        observations.clear()
    }
}
