/*
 * Reads audio details back out of a Media3 MediaItem's metadata extras, where each value sits
 * under a fixed string key. Most readers accept a null item and return null or a default when the
 * item, its metadata or the key is absent. The nested type bundle is decoded into a podcast or
 * article model by its type string, and publisher and title fall back on that decoded model. The
 * top-level functions at the end forward to the object.
 */
package com.pelmeza.client.audio

import android.os.Bundle
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MediaItem
import com.pelmeza.client.audio.models.ArticleAudioEpisode
import com.pelmeza.client.audio.models.AudioListeningProgress
import com.pelmeza.client.audio.models.AudioMediaType
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.audio.nextaudiorepository.SessionType
import com.pelmeza.client.utils.ErrorReporter

object AudioMediaItems {

    /**
     * A missing or unrecognised type string makes the !! or valueOf throw inside the try; the
     * error is reported and null is returned instead of propagating.
     */
    fun audioMediaType(mediaItem: MediaItem?): AudioMediaType? {
        val audioMediaBundle: Bundle = mediaItem?.mediaMetadata?.extras?.getBundle("PelmezaAudioService.AUDIO_MEDIA_TYPE")
            ?: return null
        val audioType : String? = audioMediaBundle.getString("AUDIO_MEDIA_MEDIA_TYPE")

        return try {
            when (AudioMediaType.AudioType.valueOf(audioType!!)) {
                AudioMediaType.AudioType.PODCAST -> PodcastEpisode.fromBundle(audioMediaBundle)
                AudioMediaType.AudioType.ARTICLE -> ArticleAudioEpisode.fromBundle(audioMediaBundle)
            }
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(Exception("MediaItem?.audioType() error: $e"))
            null
        }
    }

    fun publisher(mediaItem: MediaItem?): String? {
        return audioMediaType(mediaItem)?.publisher
    }

    fun publisherId(mediaItem: MediaItem?): String? {
        return mediaItem?.mediaMetadata?.extras?.getString("PelmezaAudioService.PUBLISHER_ID")
    }

    fun title(mediaItem: MediaItem?) : String? {
        // Prefers the metadata's display title and decodes the type bundle only when that title is
        // null.
        return mediaItem?.mediaMetadata?.let { (it.displayTitle ?: audioMediaType(mediaItem)?.title).toString() }
    }

    fun mediaUri(mediaItem: MediaItem?): String? {
        return mediaItem?.localConfiguration?.uri.toString()
    }

    fun audioDuration(mediaItem: MediaItem?): Long {
        // Bundle.getLong gives 0 for an absent key and the elvis covers a null item or metadata,
        // so callers see 0 in both cases.
        return mediaItem?.mediaMetadata?.extras?.getLong("PelmezaAudioService.AUDIO_DURATION") ?: 0L
    }

    fun imageUrl(mediaItem: MediaItem?): String? {
        return mediaItem?.mediaMetadata?.extras?.getString("PelmezaAudioService.IMAGE_URL")?: ""
    }

    fun hasListeningProgress(mediaItem: MediaItem?) : Boolean {
        // Checks only that the bundle is present; listeningProgress decodes the same bundle.
        return mediaItem?.mediaMetadata?.extras?.getBundle("PelmezaAudioService.LISTENING_PROGRESS") != null
    }

    fun listeningProgress(mediaItem: MediaItem?) : AudioListeningProgress? {
        val audioMediaBundle: Bundle? = mediaItem?.mediaMetadata?.extras?.getBundle("PelmezaAudioService.LISTENING_PROGRESS")
        return audioMediaBundle?.let { AudioListeningProgress.fromBundle(it) }
    }

    fun applyPublisher(builder: MediaMetadata.Builder, publisher: String): MediaMetadata.Builder {
        // The publisher is stored in the artist field, and the same builder is returned for
        // chaining.
        return builder.setArtist(publisher)
    }

    /**
     * Convenience for getting NextAudio SessionType out of media extras.
     */
    fun sessionType2(mediaItem: MediaItem?): SessionType? {
        // A missing TYPE key gives null without a report, while an unknown name makes valueOf
        // throw, which is reported before null is returned.
        return try {
            mediaItem?.mediaMetadata?.extras?.getString("PelmezaAudioService.TYPE")?.let { SessionType.valueOf(it) }
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(Exception("MediaItem?.sessionType() error: $e"))
            null
        }
    }

}

/** Title of the audio of [mediaItem]. */
fun getTitle(mediaItem: MediaItem?): String? = AudioMediaItems.title(mediaItem)

/** Subtitle of the audio of [mediaItem]: its publisher. */
fun getSubtitle(mediaItem: MediaItem?): String? = AudioMediaItems.publisher(mediaItem)

/** Image url of the audio of [mediaItem]. */
fun getImageUrl(mediaItem: MediaItem?): String? = AudioMediaItems.imageUrl(mediaItem)
