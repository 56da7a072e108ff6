/*
 * Loads a URI into the service's ExoPlayer and records its name and episode on the service. The
 * media metadata is built from the episode, listening progress and tracking data read from the
 * extras bundle.
 */
package com.pelmeza.client.audio

import android.net.Uri
import android.os.Bundle

import com.google.android.exoplayer2.MediaItem

internal class PelmezaAudioServiceCreateSessionOnSetMediaUriClosure1x1(
  private val service: PelmezaAudioService,
  private val extras: Bundle?,
  private val uri: Uri
) : (() -> Unit) {

  override operator fun invoke() {
    service.mediaId = extras?.getString("PelmezaAudioService.NAME")
    val audioListeningProgress = extras?.getParcelable<AudioListeningProgress?>(
      "PelmezaAudioService.LISTENING_PROGRESS")
    // The episode extra is required: a null bundle or a missing episode throws here, before the
    // player is touched, though mediaId has already been set.
    val audioPodcastEpisode = extras?.getParcelable<AudioMediaType>(
      "PelmezaAudioService.PODCAST_EPISODE")!!
    service.audioMediaType = audioPodcastEpisode
    // Here extras is smart-cast to non-null by the check above, and missing tracking data falls
    // back to the empty default.
    val trackingData: String = extras.getString("PelmezaAudioService.TRACKING_DATA", "")
    service.exoPlayer.setMediaItem(
      MediaItem.Builder()
        .setUri(uri)
        .setMediaMetadata(audioPodcastEpisode.toMediaMetadata(trackingData, audioListeningProgress))
        .build()
    )
  }
}
