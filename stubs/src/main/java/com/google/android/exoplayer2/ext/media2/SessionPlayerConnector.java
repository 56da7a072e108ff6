// Stand-in for com.google.android.exoplayer2.ext.media2.SessionPlayerConnector (ExoPlayer 2.14.2's
// extension-media2), which Maven Central doesn't serve: a media2 SessionPlayer that drives an ExoPlayer Player
// (on the player's application thread) and forwards the player's events to the SessionPlayer callbacks.
package com.google.android.exoplayer2.ext.media2;

import android.os.Handler;
import android.os.Looper;
import androidx.core.util.Pair;
import androidx.media.AudioAttributesCompat;
import androidx.media2.common.MediaItem;
import androidx.media2.common.MediaMetadata;
import androidx.media2.common.SessionPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class SessionPlayerConnector extends SessionPlayer {

  private final Player player;
  private final MediaItemConverter converter;
  private final Handler handler;
  private final Listener listener = new Listener();
  /** The media2 item of each ExoPlayer item, so one item keeps one media2 instance. */
  private final Map<com.google.android.exoplayer2.MediaItem, MediaItem> media2Items = new HashMap<>();
  private MediaMetadata playlistMetadata;
  private int lastPlayerState;
  private int lastBufferingState;

  public SessionPlayerConnector(Player player, MediaItemConverter converter) {
    this.player = player;
    this.converter = converter;
    handler = new Handler(player.getApplicationLooper());
    Runnable start = () -> {
      lastPlayerState = playerState();
      lastBufferingState = bufferingState();
      player.addListener(listener);
    };
    if (Looper.myLooper() == handler.getLooper()) start.run(); else handler.post(start);
  }

  // Controls

  @Override
  public ListenableFuture<PlayerResult> play() {
    return run(() -> {
      if (player.getPlaybackState() == Player.STATE_ENDED) player.seekToDefaultPosition();
      player.play();
    });
  }

  @Override
  public ListenableFuture<PlayerResult> pause() {
    return run(player::pause);
  }

  @Override
  public ListenableFuture<PlayerResult> prepare() {
    return run(player::prepare);
  }

  @Override
  public ListenableFuture<PlayerResult> seekTo(long position) {
    return run(() -> player.seekTo(position));
  }

  @Override
  public ListenableFuture<PlayerResult> setPlaybackSpeed(float playbackSpeed) {
    if (playbackSpeed <= 0f) return PlayerResult.createFuture(PlayerResult.RESULT_ERROR_BAD_VALUE);
    return run(() -> player.setPlaybackSpeed(playbackSpeed));
  }

  @Override
  public ListenableFuture<PlayerResult> setAudioAttributes(AudioAttributesCompat attributes) {
    if (!(player instanceof ExoPlayer.AudioComponent)) {
      return PlayerResult.createFuture(PlayerResult.RESULT_ERROR_NOT_SUPPORTED);
    }
    return run(() -> {
      ((ExoPlayer.AudioComponent) player).setAudioAttributes(new AudioAttributes.Builder()
          .setUsage(attributes.getUsage())
          .setContentType(attributes.getContentType())
          .setFlags(attributes.getFlags())
          .build(), /* handleAudioFocus= */ true);
      notifyCallbacks(callback -> callback.onAudioAttributesChanged(this, attributes));
    });
  }

  // State

  @Override
  public int getPlayerState() {
    return get(this::playerState);
  }

  @Override
  public int getBufferingState() {
    return get(this::bufferingState);
  }

  @Override
  public long getCurrentPosition() {
    return get(() -> player.getMediaItemCount() == 0 ? UNKNOWN_TIME : player.getCurrentPosition());
  }

  @Override
  public long getDuration() {
    return get(() -> player.getDuration() == C.TIME_UNSET ? UNKNOWN_TIME : player.getDuration());
  }

  @Override
  public long getBufferedPosition() {
    return get(() -> player.getMediaItemCount() == 0 ? UNKNOWN_TIME : player.getBufferedPosition());
  }

  @Override
  public float getPlaybackSpeed() {
    return get(() -> player.getPlaybackParameters().speed);
  }

  @Override
  public AudioAttributesCompat getAudioAttributes() {
    return get(() -> {
      AudioAttributes attributes = player.getAudioAttributes();
      return new AudioAttributesCompat.Builder()
          .setUsage(attributes.usage)
          .setContentType(attributes.contentType)
          .setFlags(attributes.flags)
          .build();
    });
  }

  // Media items and playlist (the ExoPlayer's own list of items)

  @Override
  public ListenableFuture<PlayerResult> setMediaItem(MediaItem item) {
    return run(() -> player.setMediaItem(toExoPlayer(item)));
  }

  @Override
  public ListenableFuture<PlayerResult> setPlaylist(List<MediaItem> list, MediaMetadata metadata) {
    return run(() -> {
      List<com.google.android.exoplayer2.MediaItem> items = new ArrayList<>();
      for (MediaItem item : list) items.add(toExoPlayer(item));
      playlistMetadata = metadata;
      player.setMediaItems(items);
    });
  }

  @Override
  public ListenableFuture<PlayerResult> addPlaylistItem(int index, MediaItem item) {
    return run(() -> player.addMediaItem(Math.min(index, player.getMediaItemCount()), toExoPlayer(item)));
  }

  @Override
  public ListenableFuture<PlayerResult> removePlaylistItem(int index) {
    return run(() -> player.removeMediaItem(index));
  }

  @Override
  public ListenableFuture<PlayerResult> replacePlaylistItem(int index, MediaItem item) {
    return run(() -> {
      if (index < 0 || index >= player.getMediaItemCount()) throw new IllegalArgumentException();
      player.addMediaItem(index + 1, toExoPlayer(item));
      player.removeMediaItem(index);
    });
  }

  @Override
  public ListenableFuture<PlayerResult> skipToPreviousPlaylistItem() {
    return run(() -> {
      if (!player.hasPrevious()) throw new IllegalStateException();
      player.previous();
    });
  }

  @Override
  public ListenableFuture<PlayerResult> skipToNextPlaylistItem() {
    return run(() -> {
      if (!player.hasNext()) throw new IllegalStateException();
      player.next();
    });
  }

  @Override
  public ListenableFuture<PlayerResult> skipToPlaylistItem(int index) {
    return run(() -> {
      if (index < 0 || index >= player.getMediaItemCount()) throw new IllegalArgumentException();
      player.seekToDefaultPosition(index);
    });
  }

  @Override
  public ListenableFuture<PlayerResult> updatePlaylistMetadata(MediaMetadata metadata) {
    return run(() -> {
      playlistMetadata = metadata;
      notifyCallbacks(callback -> callback.onPlaylistMetadataChanged(this, metadata));
    });
  }

  @Override
  public ListenableFuture<PlayerResult> setRepeatMode(int repeatMode) {
    return PlayerResult.createFuture(PlayerResult.RESULT_ERROR_NOT_SUPPORTED);
  }

  @Override
  public ListenableFuture<PlayerResult> setShuffleMode(int shuffleMode) {
    return PlayerResult.createFuture(PlayerResult.RESULT_ERROR_NOT_SUPPORTED);
  }

  @Override
  public List<MediaItem> getPlaylist() {
    return get(this::playlist);
  }

  @Override
  public MediaMetadata getPlaylistMetadata() {
    return playlistMetadata;
  }

  @Override
  public int getRepeatMode() {
    return REPEAT_MODE_NONE;
  }

  @Override
  public int getShuffleMode() {
    return SHUFFLE_MODE_NONE;
  }

  @Override
  public MediaItem getCurrentMediaItem() {
    return get(this::currentMediaItem);
  }

  @Override
  public int getCurrentMediaItemIndex() {
    return get(() -> player.getMediaItemCount() == 0 ? INVALID_ITEM_INDEX : player.getCurrentWindowIndex());
  }

  @Override
  public int getPreviousMediaItemIndex() {
    return get(() -> player.getPreviousWindowIndex() == C.INDEX_UNSET ? INVALID_ITEM_INDEX : player.getPreviousWindowIndex());
  }

  @Override
  public int getNextMediaItemIndex() {
    return get(() -> player.getNextWindowIndex() == C.INDEX_UNSET ? INVALID_ITEM_INDEX : player.getNextWindowIndex());
  }

  @Override
  public void close() {
    handler.post(() -> player.removeListener(listener));
    super.close();
  }

  // Helpers (called on the player's application thread)

  private int playerState() {
    switch (player.getPlaybackState()) {
      case Player.STATE_IDLE:
        return player.getPlayerError() != null ? PLAYER_STATE_ERROR : PLAYER_STATE_IDLE;
      case Player.STATE_ENDED:
        return PLAYER_STATE_PAUSED;
      default:
        return player.getPlayWhenReady() ? PLAYER_STATE_PLAYING : PLAYER_STATE_PAUSED;
    }
  }

  private int bufferingState() {
    switch (player.getPlaybackState()) {
      case Player.STATE_BUFFERING:
        return BUFFERING_STATE_BUFFERING_AND_STARVED;
      case Player.STATE_READY:
        return player.isLoading() ? BUFFERING_STATE_BUFFERING_AND_PLAYABLE : BUFFERING_STATE_COMPLETE;
      case Player.STATE_ENDED:
        return BUFFERING_STATE_COMPLETE;
      default:
        return BUFFERING_STATE_UNKNOWN;
    }
  }

  private com.google.android.exoplayer2.MediaItem toExoPlayer(MediaItem item) {
    com.google.android.exoplayer2.MediaItem exoPlayerItem = converter.convertToExoPlayerMediaItem(item);
    media2Items.put(exoPlayerItem, item);
    return exoPlayerItem;
  }

  private MediaItem toMedia2(com.google.android.exoplayer2.MediaItem exoPlayerItem) {
    MediaItem item = media2Items.get(exoPlayerItem);
    if (item == null) {
      item = converter.convertToMedia2MediaItem(exoPlayerItem);
      media2Items.put(exoPlayerItem, item);
    }
    return item;
  }

  private MediaItem currentMediaItem() {
    com.google.android.exoplayer2.MediaItem item = player.getCurrentMediaItem();
    return item == null ? null : toMedia2(item);
  }

  private List<MediaItem> playlist() {
    List<MediaItem> list = new ArrayList<>();
    for (int i = 0; i < player.getMediaItemCount(); i++) list.add(toMedia2(player.getMediaItemAt(i)));
    return list;
  }

  /** Runs a command on the player's thread; the future fails if the player refuses it. */
  private ListenableFuture<PlayerResult> run(Runnable command) {
    SettableFuture<PlayerResult> future = SettableFuture.create();
    Runnable task = () -> {
      try {
        command.run();
        future.set(new PlayerResult(PlayerResult.RESULT_SUCCESS, currentMediaItem()));
      } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
        future.set(new PlayerResult(PlayerResult.RESULT_ERROR_BAD_VALUE, null));
      } catch (IllegalStateException e) {
        future.set(new PlayerResult(PlayerResult.RESULT_ERROR_INVALID_STATE, null));
      }
    };
    if (Looper.myLooper() == handler.getLooper()) task.run(); else handler.post(task);
    return future;
  }

  /** Reads the player on its thread, waiting for the answer when called from another thread. */
  private <T> T get(Supplier<T> reader) {
    if (Looper.myLooper() == handler.getLooper()) return reader.get();
    FutureTask<T> task = new FutureTask<>(reader::get);
    handler.post(task);
    try {
      return task.get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    } catch (ExecutionException e) {
      throw new IllegalStateException(e.getCause());
    }
  }

  private void notifyCallbacks(Consumer<PlayerCallback> event) {
    for (Pair<PlayerCallback, Executor> pair : getCallbacks()) {
      pair.second.execute(() -> event.accept(pair.first));
    }
  }

  private void updateStates() {
    int playerState = playerState();
    if (playerState != lastPlayerState) {
      lastPlayerState = playerState;
      notifyCallbacks(callback -> callback.onPlayerStateChanged(this, playerState));
    }
    int bufferingState = bufferingState();
    if (bufferingState != lastBufferingState) {
      lastBufferingState = bufferingState;
      MediaItem item = currentMediaItem();
      notifyCallbacks(callback -> callback.onBufferingStateChanged(this, item, bufferingState));
    }
  }

  private final class Listener implements Player.Listener {

    @Override
    public void onPlaybackStateChanged(int state) {
      updateStates();
      if (state == Player.STATE_ENDED) {
        notifyCallbacks(callback -> callback.onPlaybackCompleted(SessionPlayerConnector.this));
      }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      updateStates();
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
      updateStates();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
      updateStates();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      if (reason == Player.DISCONTINUITY_REASON_SEEK) {
        long position = player.getCurrentPosition();
        notifyCallbacks(callback -> callback.onSeekCompleted(SessionPlayerConnector.this, position));
      }
    }

    @Override
    public void onMediaItemTransition(com.google.android.exoplayer2.MediaItem mediaItem, int reason) {
      MediaItem item = currentMediaItem();
      notifyCallbacks(callback -> callback.onCurrentMediaItemChanged(SessionPlayerConnector.this, item));
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
      if (reason != Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) return;
      List<MediaItem> list = playlist();
      media2Items.values().retainAll(list);
      MediaMetadata metadata = playlistMetadata;
      notifyCallbacks(callback -> callback.onPlaylistChanged(SessionPlayerConnector.this, list, metadata));
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
      notifyCallbacks(callback -> callback.onPlaybackSpeedChanged(SessionPlayerConnector.this, parameters.speed));
    }
  }
}
