/*
 * Builds the media-style notification for PelmezaAudioService and cancels it by a fixed ID. Each
 * button is a PendingIntent that sends an ACTION_MEDIA_BUTTON key-down event back to
 * PelmezaAudioService. These are created lazily and reused across builds. buildNotification first
 * makes sure the channel exists, then reads the session player's state and current item to choose
 * play or pause and to set the title. The caller receives a MediaNotification that carries the
 * same ID cancelNotification later uses.
 */
package com.pelmeza.client.audio

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media2.common.SessionPlayer
import androidx.media2.session.MediaSession
import androidx.media2.session.MediaSessionService

import com.pelmeza.client.DrawableRes
import com.pelmeza.client.StringResources
import com.pelmeza.client.activity.StarterActivity

class PelmezaAudioServiceNotificationHelper(
  val context: Context
) {
  companion object {
    private const val AUDIO_CHANNEL_ID = "audio_channel_id"
    /**
     * Shared by buildNotification and cancelNotification, so a cancel removes the notification
     * that a build produced.
     */
    private const val AUDIO_NOTIFICATION_ID = 1836158349
  }

  private val notificationManager: NotificationManagerCompat by lazy {
    NotificationManagerCompat.from(context)
  }

  private val playAction: NotificationCompat.Action by lazy {
    createIconAction(KeyEvent.KEYCODE_MEDIA_PLAY, DrawableRes.pelmeza_design_system_icon_play)
  }

  private val pauseAction: NotificationCompat.Action by lazy {
    createIconAction(KeyEvent.KEYCODE_MEDIA_PAUSE, DrawableRes.pelmeza_design_system_icon_pause)
  }

  /**
   * Used both as the MediaStyle cancel button and as the delete intent, so cancelling or
   * dismissing the notification sends a stop key.
   */
  private val stopIntent by lazy { createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_STOP) }

  private val skipForwardAction: NotificationCompat.Action by lazy {
    createIconAction(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, DrawableRes.ic_forward_16)
  }

  private val skipBackwardsAction: NotificationCompat.Action by lazy {
    createIconAction(KeyEvent.KEYCODE_MEDIA_REWIND, DrawableRes.ic_backward_16)
  }

  /**
   * FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
   */
  private val activityToStartWhenNotificationClicked by lazy {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PendingIntent.getActivity(
        context,
        -1,
        Intent(context, StarterActivity::class.java),
        PendingIntent.FLAG_IMMUTABLE,
      )
    } else {
      PendingIntent.getActivity(
        context,
        -1,
        Intent(context, StarterActivity::class.java),
        0
      )
    }
  }

  private fun createIconAction(keyCode: Int, iconId: Int): NotificationCompat.Action {
    return NotificationCompat.Action(
      iconId,
      null,
      createMediaButtonIntent(keyCode)
    )
  }

  /**
   * The request code is the key code because PendingIntents that differ only in extras would
   * otherwise match and replace one another. This way each key keeps its own intent.
   */
  private fun createMediaButtonIntent(keyCode: Int): PendingIntent {
    val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
    intent.component = ComponentName(context, PelmezaAudioService::class.java)
    intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    val isStopOrPause: Boolean = (keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
        keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)
    val baseFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PendingIntent.FLAG_IMMUTABLE
    } else 0

    // Play, skip and other keys that are not stop or pause use getForegroundService on API 26+,
    // while stop and pause fall to getService. For example, KEYCODE_MEDIA_PAUSE on API 26 takes
    // the second branch.
    return when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isStopOrPause -> {
        PendingIntent.getForegroundService(
          context,
          keyCode,
          intent,
          baseFlags or PendingIntent.FLAG_IMMUTABLE
        )
      }
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
        PendingIntent.getService(
          context,
          keyCode,
          intent,
          baseFlags or PendingIntent.FLAG_IMMUTABLE
        )
      }
      else -> {
        PendingIntent.getService(
          context,
          keyCode,
          intent,
          baseFlags
        )
      }
    }
  }

  /**
   * Runs on every build but creates the low-importance channel only when it is absent, and does
   * nothing below API 26.
   */
  private fun createNotificationChannel2() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    if (notificationManager.getNotificationChannel(AUDIO_CHANNEL_ID) == null) {
      val channel = NotificationChannelCompat.Builder(
        AUDIO_CHANNEL_ID,
        NotificationManagerCompat.IMPORTANCE_LOW
      )
        .setName(context.resources.getString(StringResources.str_audio_notification_name))
        .build()
      notificationManager.createNotificationChannel(channel)
    }
  }

  fun cancelNotification() {
    notificationManager.cancel(AUDIO_NOTIFICATION_ID)
  }

  fun buildNotification(
    contentText: String?,
    mediaSession: MediaSession
  ): MediaSessionService.MediaNotification {
    createNotificationChannel2()
    val builder = NotificationCompat.Builder(
      context,
      AUDIO_CHANNEL_ID
    )
    // Any state other than PLAYING, such as paused, idle or error, shows the play button.
    val playing = mediaSession.getPlayer().getPlayerState() == SessionPlayer.PLAYER_STATE_PLAYING
    builder.addAction(skipBackwardsAction)
    builder.addAction(if (playing) pauseAction else playAction)
    builder.addAction(skipForwardAction)
    // With no current item or a null title, the content title stays unset.
    mediaSession.getPlayer().getCurrentMediaItem()?.let {
      val title = it.getTitle()
      if (title != null) {
        builder.setContentTitle(title)
      }
    }
    if (contentText != null) {
      builder.setContentText(contentText)
    }
    // Indices 0, 1 and 2 are the backward, play/pause and forward actions in the order added
    // above, so reordering the addAction calls changes the compact view.
    val style = MediaStyle()
      .setCancelButtonIntent(stopIntent)
      .setMediaSession(mediaSession.getSessionCompatToken())
      .setShowActionsInCompactView(0, 1, 2)
    val notification: Notification = builder
      .setContentIntent(activityToStartWhenNotificationClicked)
      .setDeleteIntent(stopIntent)
      .setOnlyAlertOnce(true)
      .setSmallIcon(DrawableRes.pelmeza_logo_yellow_shape)
      .setStyle(style)
      .setVisibility(NotificationCompat.PRIORITY_HIGH)
      .setOngoing(false)
      .build()
    return MediaSessionService.MediaNotification(
      AUDIO_NOTIFICATION_ID,
      notification
    )
  }
}
