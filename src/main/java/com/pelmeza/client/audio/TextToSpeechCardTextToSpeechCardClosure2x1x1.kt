/*
 * Adapts AudioViewModel2's text-to-speech card click handler into a plain no-argument function
 * value.
 */
package com.pelmeza.client.audio

internal class TextToSpeechCardTextToSpeechCardClosure2x1x1(
        private val audioViewModel: AudioViewModel2
) : () -> Unit {

    override operator fun invoke() {
        audioViewModel.onTextToSpeechCardClick()
    }
}
