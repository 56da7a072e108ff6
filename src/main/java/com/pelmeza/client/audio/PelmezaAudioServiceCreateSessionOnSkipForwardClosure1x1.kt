/*
 * Skip-forward callback that seeks forward like fast-forward, then reports a SKIP_FORWARD event
 * through forwardTrackSkip.
 */
package com.pelmeza.client.audio

import com.pelmeza.client.Track

internal class PelmezaAudioServiceCreateSessionOnSkipForwardClosure1x1(
  private val service: PelmezaAudioService
): (() -> Unit) {

  override operator fun invoke() {
    service.seekForward()
    service.forwardTrackSkip(Track.AudioPlaybackTracker.SkipEventType.SKIP_FORWARD)
  }
}
