/*
 * Runs audio playback as a Media3 session service: it builds an ExoPlayer set up for speech, wraps
 * it in a MediaSession, and supplies its own notification through a nested provider. Controllers
 * reach the player through that session, and five custom skip commands pass through
 * SessionCallback, which seeks and then reports a skip event. Player events go to
 * AudioPlaybackReporter for analytics and statistics, and to AudioStateHolder for the current
 * item. The mediaSession field is shared by the listeners, onGetSession and currentMediaType; it
 * stays null until onCreate runs, so every read of it uses safe calls.
 */
package com.pelmeza.client.audio.mediaplayer

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult

import analytics.AudioPlaybackReporter

import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.Track.AudioPlaybackTracker
import com.pelmeza.client.activity.StarterActivity
import com.pelmeza.client.audio.AudioMediaItems
import com.pelmeza.client.audio.AudioStateHolder
import com.pelmeza.client.audio.CurrentAudio
import com.pelmeza.client.audio.models.AudioMediaType
import com.pelmeza.client.utils.MonitoringException

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import resources.R

/**
 * Hilt entry point, so injected fields are set during super.onCreate, before onCreate builds the
 * player that fires the listener callbacks.
 */
@AndroidEntryPoint
class PlaybackService : PlaybackServiceBase() {

    /**
     * Built at construction with the service as context; its lazy members defer building intents
     * until the first notification is requested.
     */
    private val notificationProvider = NotificationProvider(this)

    /**
     * Read by playerListener on play-state and end events, so it must be injected before any
     * player event, which the order in onCreate ensures.
     */
    @Inject
    lateinit var statisticsManager: StatisticsManager

    /**
     * Null until onCreate; handed unchanged to every controller by onGetSession.
     */
    private var mediaSession: MediaSession? = null

    /**
     * Registered as an analytics listener on the player, so it gets EventTime arguments that it
     * ignores; all values are read back from the session.
     */
    private val playerListener = object : AnalyticsListener {
        override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
            // Speed is null when there is no session; media type is null when no item is current.
            AudioPlaybackReporter.sendPlayingStateEvent(
                isPlaying,
                mediaSession?.player?.playbackParameters?.speed,
                currentMediaType()
            )
            AudioPlaybackReporter.updateStatistics(isPlaying, currentMediaType(), statisticsManager)
        }

        override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
            // Only the ended state is reported, using the id of the item that was current when
            // playback finished.
            if (state == Player.STATE_ENDED) {
                AudioPlaybackReporter.sendPlaybackEndedEvent(
                    mediaSession?.player?.currentMediaItem?.mediaId,
                    statisticsManager
                )
            }
            super.onPlaybackStateChanged(eventTime, state)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The session must exist before controllers connect, because onGetSession returns this
        // field.
        mediaSession = createMediaSession()
        registerNotificationProvider()
    }

    /**
     * When the app's task is swiped away, the notification is cancelled by its fixed id and the
     * service stops, even during playback.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        notificationProvider.cancelNotification()
        stopSelf()
    }

    private fun registerNotificationProvider() {
        setMediaNotificationProvider(object : MediaNotification.Provider {
            override fun createNotification(
                mediaSession: MediaSession,
                customLayout: ImmutableList<CommandButton>,
                actionFactory: MediaNotification.ActionFactory,
                onNotificationChangedCallback: MediaNotification.Provider.Callback
            ): MediaNotification = notificationProvider.buildMediaNotification(mediaSession)

            // Reports every custom notification action as handled; the notification's own buttons
            // use media-button PendingIntents instead.
            override fun handleCustomCommand(
                session: MediaSession,
                action: String,
                extras: Bundle
            ) = true
        })
    }

    /**
     * Every controller receives the same session, or null if called before onCreate.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    private fun createMediaSession(): MediaSession {
        // Both buttons carry the same SessionCommand objects that onCustomCommand matches, so a
        // tap in a controller's layout runs the seek branch there.
        val rewindButton = CommandButton
            .Builder()
            .setDisplayName("skip backward")
            .setIconResId(R.drawable.skip_backwards_button)
            .setSessionCommand(commandRewind)
            .build()

        val fastForwardButton = CommandButton
            .Builder()
            .setDisplayName("skip forward")
            .setIconResId(R.drawable.skip_forwards_button)
            .setSessionCommand(commandFastForward)
            .build()

        // The 15000 ms increments drive seekForward and seekBack, so one rewind or fast-forward
        // moves 15 s; the true flag lets the player manage audio focus, the wake mode keeps CPU
        // and Wi-Fi awake while playing, and unplugging headphones pauses playback.
        val exoPlayer = ExoPlayer.Builder(this)
            .setSeekForwardIncrementMs(15000L)
            .setSeekBackIncrementMs(15000L)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .build(),
                true
            )
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setHandleAudioBecomingNoisy(true)
            .build()
            .apply {
                addListener(PlayerEventListener())
                addAnalyticsListener(playerListener)
            }


        // The session id is the player's audio session id as text, for example "42"; the layout
        // puts rewind before fast-forward.
        return MediaSession.Builder(this, exoPlayer)
            .setCallback(SessionCallback())
            .setCustomLayout(ImmutableList.of(rewindButton, fastForwardButton))
            .setId(exoPlayer.audioSessionId.toString())
            .build()
    }

    private inner class PlayerEventListener : Player.Listener {

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)

            // Records the new item's id, or null when the playlist empties, together with whether
            // the player is playing at the moment of the transition.
            AudioStateHolder.setCurrentAudio(CurrentAudio(mediaItem?.mediaId, mediaSession?.player?.isPlaying == true))
        }

        override fun onPlayerError(error: PlaybackException) {
            // Errors are only sent to monitoring; nothing here retries or stops playback.
            MonitoringException("ExoPlayer error", error).report()
        }
    }


    private inner class SessionCallback : MediaSession.Callback {

        override fun onConnect(
            session: MediaSession,
            controller: MediaSession.ControllerInfo
        ): MediaSession.ConnectionResult {
            // Every controller is accepted, with next and previous navigation added on top of the
            // default player commands.
            val availablePlayerCommands = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon()
                .add(Player.COMMAND_SEEK_TO_NEXT)
                .add(Player.COMMAND_SEEK_TO_PREVIOUS)
                .add(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                .add(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                .build()

            // Custom commands missing from this set are rejected by the session before
            // onCustomCommand runs, so a new command must be added here as well as to the when
            // block.
            val availableSessionCommands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
                .add(commandFastForward)
                .add(commandRewind)
                .add(commandPlayToGivenPosition)
                .add(commandSkipToNext)
                .add(commandSkipToPrevious)
                .build()

            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailablePlayerCommands(availablePlayerCommands)
                .setAvailableSessionCommands(availableSessionCommands)
                .build()
        }

        /**
         * Any single controller disconnecting clears the shared audio state and stops the service,
         * whether or not others are still connected.
         */
        override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
            AudioStateHolder.clear()
            stopSelf()
            super.onDisconnected(session, controller)
        }

        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle
        ): ListenableFuture<SessionResult> {

            // Commands are matched against the companion constants; an unmatched command does
            // nothing here and goes straight to the default handler.
            when (customCommand) {
                commandFastForward -> {
                    session.player.seekForward()
                    AudioPlaybackReporter.sendAudioSkipEvent(AudioPlaybackTracker.SkipEventType.SKIP_FORWARD, currentMediaType())
                }
                commandRewind -> {
                    session.player.seekBack()
                    AudioPlaybackReporter.sendAudioSkipEvent(AudioPlaybackTracker.SkipEventType.SKIP_BACKWARD, currentMediaType())
                }
                commandPlayToGivenPosition -> {
                    // The position comes from the command's own customExtras rather than args; a
                    // missing key yields 0, which seeks to the start.
                    val position = customCommand.customExtras.getLong("positionInMs")
                    session.player.seekTo(position)
                    AudioPlaybackReporter.sendAudioSkipEvent(AudioPlaybackTracker.SkipEventType.SKIP_WITH_SEEKBAR, currentMediaType())
                }
                commandSkipToNext -> {
                    session.player.seekToNext()
                    AudioPlaybackReporter.sendAudioSkipEvent(AudioPlaybackTracker.SkipEventType.SKIP_TO_NEXT, currentMediaType())
                }
                commandSkipToPrevious -> {
                    // Mirrors how seekToPrevious decides: near the start (below
                    // maxSeekToPreviousPosition, for example 3000 ms) with an earlier item, it
                    // goes back an item; otherwise it restarts the current one. At 2000 ms with an
                    // earlier item this reports SKIP_TO_PREVIOUS, at 10000 ms SKIP_TO_BEGINNING.
                    // It is computed before seeking because the seek changes the position.
                    val hasPrevious = session.player.currentPosition < session.player.maxSeekToPreviousPosition && session.player.hasPreviousMediaItem()
                    if (hasPrevious) {
                        AudioPlaybackReporter.sendAudioSkipEvent(AudioPlaybackTracker.SkipEventType.SKIP_TO_PREVIOUS, currentMediaType())
                    } else {
                        AudioPlaybackReporter.sendAudioSkipEvent(AudioPlaybackTracker.SkipEventType.SKIP_TO_BEGINNING, currentMediaType())
                    }
                    session.player.seekToPrevious()
                }
            }

            return super.onCustomCommand(session, controller, customCommand, args)
        }

        override fun onPlaybackResumption(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo
        ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> {
            val player = mediaSession.player
            // Resumes only the current item, as a list of zero or one, at index 0 and the player's
            // current position.
            val mediaItems = listOfNotNull(player.currentMediaItem)
            val startPosition = player.currentPosition
            return Futures.immediateFuture(
                MediaSession.MediaItemsWithStartPosition(
                    mediaItems,
                    0,
                    startPosition
                )
            )
        }
    }

    companion object {
        /**
         * The action strings identify each command to controllers that send it, so they must match
         * on both sides.
         */
        val commandFastForward = SessionCommand("fast_forward", Bundle.EMPTY)
        val commandRewind = SessionCommand("rewind", Bundle.EMPTY)
        val commandPlayToGivenPosition = SessionCommand("skip_using_seekbar", Bundle.EMPTY)
        val commandSkipToNext = SessionCommand("skip_to_next", Bundle.EMPTY)
        val commandSkipToPrevious = SessionCommand("skip_to_previous", Bundle.EMPTY)
    }

    /**
     * Builds the media notification with its rewind, play/pause and forward actions.
     */
    private class NotificationProvider(private val context: Context) {
        /**
         * Shared by channel creation and the notification builder; they must match for the
         * notification to be posted on API 26 and up.
         */
        private val channelId: String = "audio_channel_id"
        private val notificationId: Int = 1836158349

        /**
         * Lazy members are created once and reused on every rebuild of the notification.
         */
        private val notificationManager by lazy { NotificationManagerCompat.from(context) }
        private val playAction by lazy { createSkipAction(KeyEvent.KEYCODE_MEDIA_PLAY, R.drawable.pelmeza_design_system_icon_play) }
        private val pauseAction by lazy { createSkipAction(KeyEvent.KEYCODE_MEDIA_PAUSE, R.drawable.pelmeza_design_system_icon_pause) }
        /**
         * Used as both the cancel-button intent and the delete intent, so dismissing the
         * notification sends a stop key event.
         */
        private val stopIntent by lazy { createMediaButtonIntent(KeyEvent.KEYCODE_MEDIA_STOP) }
        private val skipForwardAction by lazy { createSkipAction(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, R.drawable.skip_forwards_button) }
        private val skipBackwardAction by lazy { createSkipAction(KeyEvent.KEYCODE_MEDIA_REWIND, R.drawable.skip_backwards_button) }
        private val contentIntent by lazy { createContentIntent() }

        /**
         * Builds an icon-only action with no title; used for all four transport buttons.
         */
        private fun createSkipAction(
            keyCode: Int,
            icon: Int
        ): NotificationCompat.Action {
            return NotificationCompat.Action(
                icon,
                null,
                createMediaButtonIntent(keyCode)
            )
        }

        /**
         * Sends an ACTION_DOWN key event to this service explicitly. The key code doubles as the
         * request code, so each key gets its own PendingIntent instead of sharing one whose extras
         * would be overwritten.
         */
        private fun createMediaButtonIntent(keyCode: Int): PendingIntent {
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
            intent.component = ComponentName(context, PlaybackService::class.java)
            intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

            // Stop and pause are not started as foreground services
            val isForegroundSafe = keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
            val flags = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_IMMUTABLE
                else -> 0
            }

            // On API 26 and up, play, rewind and forward use getForegroundService so a tap can
            // start the service from the background; stop and pause use a plain service intent.
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isForegroundSafe ->
                    PendingIntent.getForegroundService(context, keyCode, intent, PendingIntent.FLAG_IMMUTABLE)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                    PendingIntent.getService(context, keyCode, intent, PendingIntent.FLAG_IMMUTABLE)

                else ->
                    PendingIntent.getService(context, keyCode, intent, flags)
            }
        }

        /**
         * Opens StarterActivity as a launcher entry in a new task, with request code -1.
         */
        private fun createContentIntent(): PendingIntent {
            val openUI = Intent(context, StarterActivity::class.java)
            openUI.addCategory(Intent.CATEGORY_LAUNCHER)
            openUI.action = Intent.ACTION_MAIN
            openUI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    PendingIntent.getActivity(context, -1, openUI, PendingIntent.FLAG_IMMUTABLE)
                }

                else -> {
                    PendingIntent.getActivity(context, -1, openUI, 0)
                }
            }
        }

        /**
         * Creates the low-importance channel once on API 26 and up; later calls find it and skip
         * creation.
         */
        private fun createNotificationChannel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(
                        channelId
                    ) == null
                ) {

                    val notificationChannel: NotificationChannelCompat =
                        NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                            .setName(context.resources.getString(R.string.str_audio_notification_name))
                            .build()

                    notificationManager.createNotificationChannel(
                        notificationChannel
                    )
                }
            }
        }

        /**
         * Rebuilt on each call: the middle action is pause while playing and play otherwise, and a
         * title is set only when AudioMediaItems yields one.
         */
        fun buildMediaNotification(session: MediaSession): MediaNotification {
            createNotificationChannel()

            val notificationCompat =
                NotificationCompat.Builder(context, channelId)


            val controllerIsPlaying = session.player.isPlaying

            notificationCompat
                .addAction(skipBackwardAction)
                .addAction(if (controllerIsPlaying) pauseAction else playAction)
                .addAction(skipForwardAction)
                .apply { session.player.currentMediaItem?.let { media -> AudioMediaItems.title(media)?.let { setContentTitle(it) } } }

            // Compact-view indices 0, 1 and 2 are rewind, play/pause and forward, in the order the
            // actions were added above.
            val mediaStyle: androidx.media.app.NotificationCompat.MediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
                .setCancelButtonIntent(stopIntent)
                .setMediaSession(session.sessionCompatToken)
                .setShowActionsInCompactView(0, 1, 2)

            // Updates replace the notification without alerting again, and since it is not ongoing
            // the user can swipe it away, which fires stopIntent.
            notificationCompat.setContentIntent(contentIntent)
                .setDeleteIntent(stopIntent)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.pelmeza_logo_yellow_shape)
                .setStyle(mediaStyle)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(false)

            val notification = notificationCompat.build()

            // The fixed id makes each rebuild replace the previous notification rather than add a
            // new one.
            return MediaNotification(notificationId, notification)
        }

        /**
         * Uses the same fixed id as buildMediaNotification, so it removes whatever notification
         * was last posted.
         */
        fun cancelNotification() {
            notificationManager.cancel(notificationId)
        }
    }

    /**
     * Null when there is no session or no current item; otherwise the type comes from
     * AudioMediaItems.
     */
    private fun currentMediaType(): AudioMediaType? = mediaSession?.player?.currentMediaItem?.let { mediaItem ->
        AudioMediaItems.audioMediaType(mediaItem)
    }
}
