package com.pelmeza.client.audio

import android.os.Bundle
import androidx.media3.common.b_2
import b1.w_2
import com.pelmeza.client.audio.models.ArticleAudioEpisode
import com.pelmeza.client.audio.models.AudioListeningProgress
import com.pelmeza.client.audio.models.AudioMediaType
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.audio.nextaudiorepository.SessionType
import com.pelmeza.client.utils.ErrorReporter

object AudioMediaItems {

    fun audioMediaType(mediaItem: w_2?): AudioMediaType? {
        val audioMediaBundle: Bundle = mediaItem?.e?.I?.getBundle("PelmezaAudioService.AUDIO_MEDIA_TYPE")
            ?: return null
        val audioType : String? = audioMediaBundle.getString("AUDIO_MEDIA_MEDIA_TYPE")

        return try {
            when (AudioMediaType.AudioType.valueOf(audioType!!)) {
                AudioMediaType.AudioType.PODCAST -> PodcastEpisode.from(audioMediaBundle)
                AudioMediaType.AudioType.ARTICLE -> ArticleAudioEpisode.from(audioMediaBundle)
            }
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(Exception("MediaItem?.audioType() error: $e"))
            null
        }
    }

    fun publisher(mediaItem: w_2?): String? {
        return audioMediaType(mediaItem)?.publisher
    }

    fun publisherId(mediaItem: w_2?): String? {
        return mediaItem?.e?.I?.getString("PelmezaAudioService.PUBLISHER_ID")
    }

    fun title(mediaItem: w_2?) : String? {
        return mediaItem?.e?.let { (it.e ?: audioMediaType(mediaItem)?.title).toString() }
    }

    fun mediaUri(mediaItem: w_2?): String? {
        return mediaItem?.b?.a.toString()
    }

    fun audioDuration(mediaItem: w_2?): Long {
        return mediaItem?.e?.I?.getLong("PelmezaAudioService.AUDIO_DURATION") ?: 0L
    }

    fun imageUrl(mediaItem: w_2?): String? {
        return mediaItem?.e?.I?.getString("PelmezaAudioService.IMAGE_URL")?: ""
    }

    fun hasListeningProgress(mediaItem: w_2?) : Boolean {
        return mediaItem?.e?.I?.getBundle("PelmezaAudioService.LISTENING_PROGRESS") != null
    }

    fun listeningProgress(mediaItem: w_2?) : AudioListeningProgress? {
        val audioMediaBundle: Bundle? = mediaItem?.e?.I?.getBundle("PelmezaAudioService.LISTENING_PROGRESS")
        return audioMediaBundle?.let { AudioListeningProgress.from(it) }
    }

    fun applyPublisher(builder: b_2.b_3, publisher: String): b_2.b_3 {
        return builder.P(publisher)
    }

    /**
     * Convenience for getting NextAudio SessionType out of media extras.
     */
    fun sessionType2(mediaItem: w_2?): SessionType? {
        return try {
            mediaItem?.e?.I?.getString("PelmezaAudioService.TYPE")?.let { SessionType.valueOf(it) }
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(Exception("MediaItem?.sessionType() error: $e"))
            null
        }
    }

}
