/*
 * Skip-backward callback that seeks back like rewind, then reports a SKIP_BACKWARD event through
 * forwardTrackSkip.
 */
package com.pelmeza.client.audio

import com.pelmeza.client.Track

internal class PelmezaAudioServiceCreateSessionOnSkipBackwardClosure1x1(
  private val service: PelmezaAudioService
): (() -> Unit) {

  override operator fun invoke() {
    service.seekBack()
    service.forwardTrackSkip(Track.AudioPlaybackTracker.SkipEventType.SKIP_BACKWARD)
  }
}
