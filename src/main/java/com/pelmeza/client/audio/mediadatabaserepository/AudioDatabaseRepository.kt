/*
 * Stores and restores per-profile audio listening state (a fractional progress per media URI and a
 * playback speed) through DatabaseHelper, keyed by the active profile id from PelmezaClient. Each
 * suspend method moves to the IO dispatcher and does nothing, or returns null or NORMAL, when
 * there is no active profile or no media URI. saveProgress reads nothing from the database: it
 * turns a stored fraction and timestamp back into a resume position in milliseconds.
 */
package com.pelmeza.client.audio.mediadatabaserepository

import androidx.media3.common.MediaItem
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.audio.AudioMediaItems
import com.pelmeza.client.audio.models.AudioListeningProgress
import com.pelmeza.client.audio.models.ListeningSpeedOption
import com.pelmeza.client.data.DatabaseHelper
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioDatabaseRepository(
    private val pelmezaClient: PelmezaClient,
    private val databaseHelper: DatabaseHelper,
) : MediaDatabaseRepository {

    companion object {
        /**
         * Age in hours past which saveProgress treats a record as stale.
         */
        private const val STALE_HOURS = 8
    }

    override suspend fun getAudioListeningProgress(mediaItemUrl: String?): AudioListeningProgress? {
        return withContext(Dispatchers.IO) {
            val profileId = pelmezaClient.getActiveProfileId()
            if (mediaItemUrl != null && profileId != null) {
                databaseHelper.getAudioListeningProgress(mediaItemUrl, profileId)
            } else {
                null
            }
        }
    }

    /**
     * Example: progress 0.5 with duration 600_000 gives 300_000, or 280_000 if the timestamp is
     * over 8 hours old. With non-negative progress, any duration of 10_000 or less, including
     * zero, returns 0.
     */
    override fun saveProgress(audioListeningProgress: AudioListeningProgress, duration: Long): Long {
        var position = (audioListeningProgress.listeningProgress * duration).toLong()
        // If progress is within 10 seconds of completion, reset to beginning.
        if (position >= duration - 10_000L) return 0L
        // If the saved progress hasn't been touched in 8+ hours, rewind 20s.
        val staleThreshold = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(STALE_HOURS.toLong())
        if (audioListeningProgress.timeStamp < staleThreshold) {
            // max keeps a stale position inside the first 20 s from going negative.
            position = max(0L, position - 20_000L)
        }
        return position
    }

    override suspend fun getAudioListeningSpeed(): ListeningSpeedOption {
        return withContext(Dispatchers.IO) {
            val profileId = pelmezaClient.getActiveProfileId()
            // With no active profile, NORMAL is returned without reading any stored value.
            if (profileId == null) ListeningSpeedOption.NORMAL
            else databaseHelper.getAudioListeningSpeed(profileId)
        }
    }

    override suspend fun saveAudioListeningProgress(
        mediaItem: MediaItem?,
        currentPosition: Long?,
        duration: Long?,
    ) {
        withContext(Dispatchers.IO) {
            // Each early return leaves any existing record unchanged.
            val mediaUri = mediaItem?.let { AudioMediaItems.mediaUri(it) } ?: return@withContext
            val profileId = pelmezaClient.getActiveProfileId() ?: return@withContext
            if (currentPosition == null || duration == null) {
                return@withContext
            }
            // A fraction, not milliseconds, is stored so saveProgress can rescale it against the
            // duration known at resume time. The timestamp feeds its staleness check.
            val progress = AudioListeningProgress(
                profileId = profileId,
                audioUrl = mediaUri,
                listeningProgress = currentPosition.toDouble() / duration.toDouble(),
                timeStamp = System.currentTimeMillis(),
            )
            databaseHelper.setAudioListeningProgress(progress)
        }
    }

    override suspend fun saveAudioListeningSpeed(listeningSpeed: ListeningSpeedOption) {
        withContext(Dispatchers.IO) {
            // With no active profile, the speed change is dropped.
            pelmezaClient.getActiveProfileId()?.let { profileId ->
                databaseHelper.setAudioListeningSpeed(profileId, listeningSpeed)
            }
        }
    }

    override suspend fun removeAudioListeningProgress(mediaItem: MediaItem?) {
        withContext(Dispatchers.IO) {
            val mediaUri = mediaItem?.let { AudioMediaItems.mediaUri(it) }
            val profileId = pelmezaClient.getActiveProfileId()
            if (mediaUri != null && profileId != null) {
                databaseHelper.removeAudioListeningProgress(mediaUri, profileId)
            }
        }
    }
}
