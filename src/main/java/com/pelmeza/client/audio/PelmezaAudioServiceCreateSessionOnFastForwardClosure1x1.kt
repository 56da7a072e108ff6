/*
 * Fast-forward callback that only calls the service's seekForward and reports no skip event.
 */
package com.pelmeza.client.audio

internal class PelmezaAudioServiceCreateSessionOnFastForwardClosure1x1(
  private val service: PelmezaAudioService
): (() -> Unit) {

  override operator fun invoke() {
    service.seekForward()
  }
}
