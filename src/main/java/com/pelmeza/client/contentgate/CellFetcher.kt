package com.pelmeza.client.contentgate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Handles fetching of a grid of [CellViewModel]. A [CellAdapter] would use this to fetch and give
 * back the results through the [Callback].
 */
abstract class CellFetcher {
    /**
     * Set only through attach. Until then it is null, and release does nothing.
     */
    var callback: Callback? = null
        private set

    abstract val filter: ContentGateNavigator

    abstract val stateLiveData: LiveData<State>

    interface Callback {
        fun onResult(list: List<CellViewModel>)
        fun onRelease()
    }

    /**
     * Fetch all new available data, may take some time.
     */
    abstract suspend fun fetch(): List<CellViewModel>

    /**
     * Only notifies the callback. The stored callback stays in place afterwards.
     */
    fun release() {
        callback?.onRelease()
    }

    open fun onReset() {
    }

    /**
     * The base version ignores lifecycleOwner. Passing null clears the callback.
     */
    open fun attach(callback: Callback?, lifecycleOwner: LifecycleOwner) {
        this.callback = callback
    }

    enum class State {
        /** Have not yet requested initial data.  */
        IDLE,

        /** Are downloading initial data.  */
        FETCHING_INITIAL_DATA,

        /** Are downloading additional data after initial data.  */
        FETCHING_MORE_DATA,

        /** There was an error downloading content.  */
        ERROR,

        END_OF_SOME_CONTENT,

        END_OF_NO_CONTENT
    }
}
