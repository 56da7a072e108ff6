/*
 * Holds the app-wide current audio as LiveData and the upcoming list as a plain property, and
 * clear resets both. The current value is posted, so observers get it later on the main thread,
 * while upcomingAudio changes at once.
 */
package com.pelmeza.client.audio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * App wide Singleton audio state holder.
 */
object AudioStateHolder {

    private val currentAudioState = MutableLiveData(CurrentAudio(null,false))

    val currentAudioLiveData: LiveData<CurrentAudio> = currentAudioState

    var upcomingAudio = listOf<CurrentAudio>()
        private set

    fun clear() {
        currentAudioState.postValue(CurrentAudio(null,false))
        upcomingAudio = listOf()
    }

    fun setCurrentAudio(current: CurrentAudio) {
        currentAudioState.postValue(current)
    }

    fun setUpcomingAudio(upcomingAudio: List<CurrentAudio>) {
        this.upcomingAudio = upcomingAudio
    }

}
