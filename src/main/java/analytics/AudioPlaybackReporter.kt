package analytics

import android.os.SystemClock
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.Track.AudioPlaybackTracker
import com.pelmeza.client.audio.models.AudioMediaType

/**
 * Reports what the audio player does: the playback events of [AudioPlaybackTracker] (playback ended with its
 * duration and speed, skips) and the listening events of the [StatisticsManager].
 */
object AudioPlaybackReporter {

    /** When the current stretch of playing started (elapsed realtime), null while not playing. */
    private var playingSince: Long? = null

    /** A playing stretch starts (its trackable becomes current) or ends (reported with its length and speed). */
    fun sendPlayingStateEvent(isPlaying: Boolean, speed: Float?, mediaType: AudioMediaType?) {
        if (isPlaying) {
            if (mediaType != null) {
                AudioPlaybackTracker.setCurrentTrackable(mediaType.toAudioTrackable())
                playingSince = SystemClock.elapsedRealtime()
            }
        } else {
            val since = playingSince ?: return
            playingSince = null
            val seconds = (SystemClock.elapsedRealtime() - since) / 1000L
            AudioPlaybackTracker.trackPlaybackEnded(speed ?: 1f, seconds)
        }
    }

    /** A listening event is open while the audio plays; all are closed when it stops. */
    fun updateStatistics(isPlaying: Boolean, mediaType: AudioMediaType?, statisticsManager: StatisticsManager) {
        if (isPlaying && mediaType != null) {
            statisticsManager.addAudioEvent(mediaType.toAudioStatisticsEvent())
        } else {
            statisticsManager.closeAllAudioEvents()
        }
    }

    /** The audio [mediaId] was played to its end. */
    fun sendPlaybackEndedEvent(mediaId: String?, statisticsManager: StatisticsManager) {
        if (mediaId != null) {
            statisticsManager.markAudioReachedEnd(mediaId)
        }
    }

    internal fun sendAudioSkipEvent(type: AudioPlaybackTracker.SkipEventType, mediaType: AudioMediaType?) {
        if (mediaType != null) {
            AudioPlaybackTracker.trackSkip(type, mediaType.toAudioTrackable())
        }
    }
}
