package com.pelmeza.client.audio

import androidx.media2.session.SessionCommand

/**
 * Runs when a custom command arrives; any other command is ignored.
 */
internal class PelmezaAudioServiceCreateSessionOnCustomCommandClosure1x1(
  private val customCommand: SessionCommand,
  private val service: PelmezaAudioService
): (() -> Unit) {

  override operator fun invoke() {
    // Only the service's own custom command acts on the player
    if (customCommand == PelmezaAudioService.customCommand) {
      // Prepares the player so the media item already set starts loading.
      service.exoPlayer.prepare()
    }
  }
}
