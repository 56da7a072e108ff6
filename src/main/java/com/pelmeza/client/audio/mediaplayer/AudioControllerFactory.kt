/*
 * Builds the PlaybackController for a given Context, always backed by an AudioController.
 */
package com.pelmeza.client.audio.mediaplayer

import android.content.Context

object AudioControllerFactory {
    fun create(context: Context): PlaybackController {
        return AudioController(context)
    }
}
