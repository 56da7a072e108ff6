// Stand-in for com.google.android.exoplayer2.ext.media2.MediaItemConverter (ExoPlayer 2.14.2's extension-media2),
// which Maven Central doesn't serve: converts media items between media2 and ExoPlayer.
package com.google.android.exoplayer2.ext.media2;

import androidx.media2.common.MediaItem;

public interface MediaItemConverter {

  com.google.android.exoplayer2.MediaItem convertToExoPlayerMediaItem(MediaItem media2MediaItem);

  MediaItem convertToMedia2MediaItem(com.google.android.exoplayer2.MediaItem exoPlayerMediaItem);
}
