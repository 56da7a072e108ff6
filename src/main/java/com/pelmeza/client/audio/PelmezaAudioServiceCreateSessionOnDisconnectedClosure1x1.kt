/*
 * Clears PlayableState's session link when the session disconnects, then calls stopSelf on the
 * service.
 */
package com.pelmeza.client.audio

internal class PelmezaAudioServiceCreateSessionOnDisconnectedClosure1x1(
  private val service: PelmezaAudioService
): (() -> Unit) {

  override operator fun invoke() {
    PlayableState.disconnectFromSession()
    service.stopSelf()
  }
}
