/*
 * Rewind callback that calls seekBack and reports no skip event.
 */
package com.pelmeza.client.audio

internal class PelmezaAudioServiceCreateSessionOnRewindClosure1x1(
  private val service: PelmezaAudioService
): (() -> Unit) {

  override operator fun invoke() {
    service.seekBack()
  }
}
