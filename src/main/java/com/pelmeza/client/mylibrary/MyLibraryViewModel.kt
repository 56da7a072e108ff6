/*
 * Holds the library screen's state: an app bar state set through updateAppBarState, a
 * Compose-observed index and a plain item list. It also exposes two streams, a broadcast event
 * stream and a queued integer signal stream.
 */
package com.pelmeza.client.mylibrary

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.pelmeza.di.topappbar.TopAppBarState2
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow

class MyLibraryViewModel : ViewModel() {
    var appBarState: TopAppBarState2? = null
        private set
    /**
     * Backed by Compose state, so composables that read it recompose when it changes; items below
     * is not observed this way.
     */
    var index: Int by mutableIntStateOf(0)
    var items: List<Any> = emptyList()
    /**
     * With no replay, late collectors miss earlier events, and events emitted with no collector
     * are dropped. The single extra slot with DROP_OLDEST means emit never suspends, and a newer
     * event replaces one still waiting in the buffer.
     */
    private val mutableEvents = MutableSharedFlow<ViewEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<ViewEvent> = mutableEvents.asSharedFlow()

    /**
     * Unlike events, each signal is kept until received and goes to exactly one collector. send
     * suspends only when the default buffer is full.
     */
    private val signals = Channel<Int>(Channel.BUFFERED)
    val signalFlow: Flow<Int> = signals.receiveAsFlow()

    fun updateAppBarState(appBarState: TopAppBarState2) {
        this.appBarState = appBarState
    }

    suspend fun sendEvent(event: ViewEvent) {
        mutableEvents.emit(event)
    }

    suspend fun sendSignal(signal: Int) {
        signals.send(signal)
    }
}
