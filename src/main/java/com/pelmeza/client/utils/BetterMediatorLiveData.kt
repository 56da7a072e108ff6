package com.pelmeza.client.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * BetterMediatorLiveData is a MediatorLiveData that keeps track of the sources added to it.
 * Sources removed with "removeSource" stay in this list.
 * To remove all tracked sources use "clearSources"
 */
open class BetterMediatorLiveData<T> : MediatorLiveData<T>() {
    private val sources = mutableListOf<LiveData<*>>()

    override fun <S> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        super.addSource(source, onChanged)
        sources.add(source)
    }

    /**
     * Returns the tracked list itself, not a copy, so later additions show up in it.
     */
    fun getSources(): List<LiveData<*>> = sources

    fun clearSources() {
        // Sources already removed with removeSource are removed again here; the list is emptied
        // afterwards.
        sources.forEach { super.removeSource(it) }
        sources.clear()
    }
}
