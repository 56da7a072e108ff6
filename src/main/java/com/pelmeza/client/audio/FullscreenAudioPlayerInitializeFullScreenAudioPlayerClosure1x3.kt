/*
 * Composable content for an AnimatedVisibilityScope that shows FullscreenAudioPlayer for the held
 * view model inside a Material Surface; the scope goes unused.
 */
package com.pelmeza.client.audio

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal class FullscreenAudioPlayerInitializeFullScreenAudioPlayerClosure1x3(
    private val audioViewModel: AudioViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Surface {
            FullscreenAudioPlayer(audioViewModel)
        }
    }
}
