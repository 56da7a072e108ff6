// Stand-in for com.google.android.exoplayer2.ext.media2.DefaultMediaItemConverter (ExoPlayer 2.14.2's
// extension-media2), which Maven Central doesn't serve: carries media id, title, URI and clipping (duration)
// between an ExoPlayer MediaItem and a media2 (Uri)MediaItem.
package com.google.android.exoplayer2.ext.media2;

import android.net.Uri;
import androidx.media2.common.MediaItem;
import androidx.media2.common.MediaMetadata;
import androidx.media2.common.UriMediaItem;
import com.google.android.exoplayer2.C;

public class DefaultMediaItemConverter implements MediaItemConverter {

  @Override
  public com.google.android.exoplayer2.MediaItem convertToExoPlayerMediaItem(MediaItem media2MediaItem) {
    MediaMetadata metadata = media2MediaItem.getMetadata();
    Uri uri = null;
    if (media2MediaItem instanceof UriMediaItem) {
      uri = ((UriMediaItem) media2MediaItem).getUri();
    } else if (metadata != null && metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_URI) != null) {
      uri = Uri.parse(metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_URI));
    }
    CharSequence title = null;
    if (metadata != null) {
      title = metadata.getText(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
      if (title == null) title = metadata.getText(MediaMetadata.METADATA_KEY_TITLE);
    }
    String mediaId = media2MediaItem.getMediaId();
    long endPosition = media2MediaItem.getEndPosition();
    return new com.google.android.exoplayer2.MediaItem.Builder()
        .setUri(uri)
        .setMediaId(mediaId != null ? mediaId : com.google.android.exoplayer2.MediaItem.DEFAULT_MEDIA_ID)
        .setMediaMetadata(new com.google.android.exoplayer2.MediaMetadata.Builder().setTitle(title).build())
        .setClipStartPositionMs(media2MediaItem.getStartPosition())
        .setClipEndPositionMs(endPosition == MediaItem.POSITION_UNKNOWN ? C.TIME_END_OF_SOURCE : endPosition)
        .build();
  }

  @Override
  public MediaItem convertToMedia2MediaItem(com.google.android.exoplayer2.MediaItem exoPlayerMediaItem) {
    MediaItem.Builder builder = exoPlayerMediaItem.playbackProperties != null
        ? new UriMediaItem.Builder(exoPlayerMediaItem.playbackProperties.uri)
        : new MediaItem.Builder();
    com.google.android.exoplayer2.MediaItem.ClippingProperties clipping = exoPlayerMediaItem.clippingProperties;
    builder.setMetadata(getMetadata(exoPlayerMediaItem)).setStartPosition(clipping.startPositionMs);
    if (clipping.endPositionMs != C.TIME_END_OF_SOURCE) builder.setEndPosition(clipping.endPositionMs);
    return builder.build();
  }

  /** The media2 metadata of an ExoPlayer item: media id, title, URI and (for a clipped item) duration. */
  protected MediaMetadata getMetadata(com.google.android.exoplayer2.MediaItem exoPlayerMediaItem) {
    MediaMetadata.Builder builder =
        new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_MEDIA_ID, exoPlayerMediaItem.mediaId);
    CharSequence title = exoPlayerMediaItem.mediaMetadata.title;
    if (title != null) {
      builder.putText(MediaMetadata.METADATA_KEY_TITLE, title).putText(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title);
    }
    if (exoPlayerMediaItem.playbackProperties != null) {
      builder.putString(MediaMetadata.METADATA_KEY_MEDIA_URI, exoPlayerMediaItem.playbackProperties.uri.toString());
    }
    com.google.android.exoplayer2.MediaItem.ClippingProperties clipping = exoPlayerMediaItem.clippingProperties;
    if (clipping.endPositionMs != C.TIME_END_OF_SOURCE) {
      builder.putLong(MediaMetadata.METADATA_KEY_DURATION, clipping.endPositionMs - clipping.startPositionMs);
    }
    return builder.build();
  }
}
