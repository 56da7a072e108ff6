/*
 * Reads, saves and removes listening progress for podcast episodes through the client's audio
 * store, keyed by audio URL and the active profile, and works out where playback should resume.
 * The three suspend methods switch to the IO dispatcher and do nothing, or return null, when the
 * URL or active profile is missing. Progress is stored as a ratio of position to duration plus a
 * save timestamp. getResumePositionMs turns that ratio back into milliseconds using a duration
 * supplied by the caller.
 */
package com.pelmeza.client.audio

import androidx.media2.common.MediaItem
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.protocol.PodcastEpisode
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioMediaRepository {

    suspend fun getPodcastEpisodeListeningProgress(
        mediaItemUrl: String?
    ): AudioListeningProgress? =
        withContext(Dispatchers.IO) {
            val currentProfileId = PelmezaClient.instance().activeProfileId
            // Returns null when no URL is given or no profile is active; otherwise it returns the
            // store's result for this URL and profile unchanged.
            if (mediaItemUrl != null && currentProfileId != null) {
                PelmezaClient.instance().audioStore.getPodcastEpisodeListeningProgress(
                    mediaItemUrl,
                    currentProfileId
                )
            } else {
                null
            }
        }

    suspend fun savePodcastEpisodeListeningProgress(mediaItem: MediaItem?, currentPosition: Long?) =
        withContext(Dispatchers.IO) {
            val mediaItemUrl = mediaItem?.let { MediaItemUtils.getAudioUrl(it) }
            val mediaItemDuration = mediaItem?.let { MediaItemUtils.getDuration(it) }
            val currentProfileId = PelmezaClient.instance().activeProfileId
            // Saves only a position strictly inside the item, so the ratio stays between 0 and 1
            // exclusive; for example, position 0 or position 60000 of a 60000 ms item is skipped.
            if (mediaItemUrl != null && currentProfileId != null && mediaItemDuration != null && currentPosition != null &&
                mediaItemDuration > 0L && currentPosition > 0L && currentPosition < mediaItemDuration
            ) {
                val mediaItem = MediaItemUtils.getContent(mediaItem)
                // Exclude articles and other non-podcast from listening progress saves.
                when (mediaItem) {
                    is PodcastEpisode -> {
                        // For example, 30000 ms into a 120000 ms episode gives 0.25.
                        val listeningProgressRatio = currentPosition.toDouble() / mediaItemDuration

                        val listeningProgress =
                            AudioListeningProgress(
                                currentProfileId,
                                mediaItemUrl,
                                listeningProgressRatio,
                                System.currentTimeMillis()
                            )
                        PelmezaClient
                            .instance()
                            .audioStore
                            .setAudioListeningProgress(listeningProgress)
                    }
                }
            }
            // Yields Unit so the call has the same result type whichever branch ran.
            Unit
        }

    suspend fun removePodcastEpisodeListeningProgress(mediaItem: MediaItem?) =
        withContext(Dispatchers.IO) {
            val mediaItemUrl = mediaItem?.let { MediaItemUtils.getAudioUrl(it) }
            val currentProfileId = PelmezaClient.instance().activeProfileId
            // As with saving, removal applies only to content that is a PodcastEpisode.
            if (mediaItemUrl != null && currentProfileId != null &&
                MediaItemUtils.getContent(mediaItem) is PodcastEpisode
            ) {
                PelmezaClient.instance().audioStore.removePodcastEpisodeListeningProgress(
                    mediaItemUrl,
                    currentProfileId
                )
            }
            Unit
        }

    fun getResumePositionMs(
        podcastEpisodeListeningProgress: AudioListeningProgress,
        durationMs: Long
    ): Long {
        // For example, a ratio of 0.5 of 3600000 ms gives 1800000.
        var resumePositionMs = (podcastEpisodeListeningProgress.listeningProgress * durationMs).toLong()
        val remainingMs = durationMs - resumePositionMs
        // Ten seconds or less left counts as finished; for example, 0.999 of 600000 ms leaves 600
        // ms, so playback resumes at 0.
        if (remainingMs <= 10000L) {
            // The episode is basically played-through, so play it from the beginning again.
            resumePositionMs = 0
        } else {
            if (podcastEpisodeListeningProgress.timeStamp < System.currentTimeMillis() - TimeUnit.HOURS.toMillis(
                    8
                )
            ) {
                // Progress older than 8 hours: replay a bit before the previous position
                val replayDurationMs = 20000L
                // For example, 1800000 becomes 1780000; a position under 20000 is clamped to 0
                // rather than going negative.
                resumePositionMs = max(0L, resumePositionMs - replayDurationMs)
            }
        }
        return resumePositionMs
    }

    companion object
}
