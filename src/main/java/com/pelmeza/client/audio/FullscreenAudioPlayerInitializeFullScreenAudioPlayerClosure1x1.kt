package com.pelmeza.client.audio

// Returns the given value unchanged.
internal object FullscreenAudioPlayerInitializeFullScreenAudioPlayerClosure1x1 : (Int) -> Int {
    override fun invoke(value: Int): Int {
        // Identity mapping: the result is always exactly the input.
        return value
    }
}
