package com.pelmeza.client.audio

import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media2.common.MediaItem
import androidx.media2.common.SessionPlayer
import androidx.media2.session.MediaController
import com.bumptech.glide.Glide
import com.pelmeza.client.parseddata.ArticleAudio
import com.pelmeza.client.utils.DateFormatter
import com.pelmeza.client.utils.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the media2 audio player ([MiniAudioPlayer], [FullscreenAudioPlayer]), playing through
 * [PelmezaAudioService] via a [QueuedMediaController].
 */
class AudioViewModel2(application: Application) : AndroidViewModel(application) {

    private val repository = AudioMediaRepository()

    private val playerStateData = MutableLiveData(PlayerState.PLAYER_STATE_IDLE)
    private val loadingData = MutableLiveData(false)
    private val positionData = MutableLiveData(0L)
    private val mediaItemData = MutableLiveData<MediaItem?>(null)
    private val titleData = MutableLiveData<String?>(null)
    private val imageData = MutableLiveData<Drawable?>(null)
    private val visibleData = MutableLiveData(false)

    private var content: AudioMediaType? = null
    /** Whether [content] has been handed to the player (setAudioTrack only offers it). */
    private var prepared = false
    private var imageUrl: String? = null
    @Volatile
    private var seeking = false
    @Volatile
    private var pendingResumePositionMs: Long? = null

    private var controller: QueuedMediaController? = null

    private val callbacks = object : QueuedMediaController.Callbacks {
        override fun onConnected() {}

        override fun onDisconnected() {
            playerStateData.postValue(PlayerState.PLAYER_STATE_IDLE)
            loadingData.postValue(false)
        }

        override fun onError() {
            playerStateData.postValue(PlayerState.PLAYER_STATE_ERROR)
            loadingData.postValue(false)
        }

        override fun onBufferingStateChanged(state: Int) {
            loadingData.postValue(state == SessionPlayer.BUFFERING_STATE_BUFFERING_AND_STARVED)
        }

        override fun onCurrentMediaItemChanged(controller: MediaController) {
            updateMediaItem(controller.currentMediaItem)
            pendingResumePositionMs?.let {
                pendingResumePositionMs = null
                controller.seekTo(it)
            }
        }

        override fun onPlaylistChanged(controller: MediaController) {
            updateMediaItem(controller.currentMediaItem)
        }

        override fun onPeriodicUpdate(controller: MediaController) {
            saveListeningProgress(controller.currentMediaItem, controller.currentPosition)
        }

        override fun onPlayerStateChanged(state: PlayerState) {
            playerStateData.postValue(state)
            if (state == PlayerState.PLAYER_STATE_PLAYING) {
                loadingData.postValue(false)
            }
        }

        override fun onPositionChanged(positionInMs: Long) {
            if (!seeking) {
                positionData.postValue(positionInMs)
            }
        }

        override fun onPlaybackCompleted(mediaItem: MediaItem?) {
            viewModelScope.launch { repository.removePodcastEpisodeListeningProgress(mediaItem) }
        }
    }

    fun playerState(): LiveData<PlayerState> = playerStateData

    fun isLoading(): LiveData<Boolean> = loadingData

    fun progressInMs(): LiveData<Long> = positionData

    fun currentPosition(): LiveData<Long> = positionData

    fun mediaItem(): LiveData<MediaItem?> = mediaItemData

    fun currentMediaItem(): LiveData<MediaItem?> = mediaItemData

    fun title(): LiveData<String?> = titleData

    fun coverImage(): LiveData<Drawable?> = imageData

    fun audioImage(): LiveData<Drawable?> = imageData

    fun isVisible(): LiveData<Boolean> = visibleData

    fun setVisible(visible: Boolean) {
        if (visibleData.value != visible) {
            visibleData.value = visible
        }
    }

    /** Formatted publish date of the playing audio. */
    fun date(): String = DateFormatter.formatDate(content?.publishDate, false)

    /**
     * Plays [audio], resuming at its saved listening progress.
     */
    fun load(audio: AudioMediaType, trackingData: String?) {
        ErrorReporter.assertMainThread()
        val audioUrl = audio.audioUrl ?: return
        content = audio
        prepared = true
        titleData.value = audio.title
        positionData.value = 0L
        loadingData.value = true
        loadImage(audio.imageUrl)
        viewModelScope.launch {
            val progress = repository.getPodcastEpisodeListeningProgress(audioUrl)
            val durationMs = (audio.duration ?: 0) * 1000L
            pendingResumePositionMs = progress?.takeIf { durationMs > 0L }
                ?.let { repository.getResumePositionMs(it, durationMs) }
            val extras = Bundle().apply {
                putString("PelmezaAudioService.NAME", audio.mediaId)
                putParcelable("PelmezaAudioService.PODCAST_EPISODE", audio)
                putParcelable("PelmezaAudioService.LISTENING_PROGRESS", progress)
                putString("PelmezaAudioService.TRACKING_DATA", trackingData ?: "")
            }
            val queuedController = connectedController()
            queuedController.setMediaUriWhenConnected(Uri.parse(audioUrl), extras)
            queuedController.ensurePlayingWhenConnected()
        }
    }

    fun onTextToSpeechCardClick() {
        togglePlayPause()
    }

    /** The article shown offers [track]: the player shows it, and a tap plays it. */
    fun setAudioTrack(track: AudioMediaType) {
        if (content?.audioUrl == track.audioUrl) return
        content = track
        prepared = false
        titleData.value = track.title
        positionData.value = 0L
    }

    /** The shown article's audio details: its image; an article without audio hides the player. */
    fun setAudioInfo(info: ArticleAudio?) {
        setVisible(info?.url != null)
        info?.imageUrl?.let { loadImage(it) }
    }

    fun togglePlayPause() {
        val audio = content ?: return
        if (!prepared) {
            load(audio, null)
            return
        }
        if (playerStateData.value == PlayerState.PLAYER_STATE_PLAYING) {
            saveListeningProgress(mediaItemData.value, positionData.value)
        }
        connectedController().togglePlayPauseWhenConnected()
    }

    fun togglePlayback() {
        togglePlayPause()
    }

    fun skipForward() {
        controller?.skipForwardWhenConnected()
    }

    fun skipBackward() {
        controller?.skipBackwardWhenConnected()
    }

    fun beginSeek() {
        seeking = true
    }

    fun seekTo(positionInMs: Long) {
        positionData.value = positionInMs
        controller?.seekTo(positionInMs)
        seeking = false
    }

    fun openPlayer() {
        setVisible(true)
    }

    fun hide() {
        setVisible(false)
    }

    /** Stops playback, saves the listening progress and disconnects from the service. */
    fun close() {
        saveListeningProgress(mediaItemData.value, positionData.value)
        controller?.let {
            it.stopPlayback()
            it.closeConnection()
        }
        controller = null
        content = null
        imageUrl = null
        playerStateData.value = PlayerState.PLAYER_STATE_IDLE
        loadingData.value = false
        positionData.value = 0L
        mediaItemData.value = null
        titleData.value = null
        imageData.value = null
        setVisible(false)
    }

    override fun onCleared() {
        controller?.closeConnection()
        controller = null
        super.onCleared()
    }

    private fun connectedController(): QueuedMediaController =
        controller ?: RealQueuedMediaController(getApplication(), viewModelScope, callbacks).also { controller = it }

    private fun updateMediaItem(mediaItem: MediaItem?) {
        mediaItemData.postValue(mediaItem)
        mediaItem?.getTitle()?.let { titleData.postValue(it) }
    }

    private fun saveListeningProgress(mediaItem: MediaItem?, positionInMs: Long?) {
        viewModelScope.launch { repository.savePodcastEpisodeListeningProgress(mediaItem, positionInMs) }
    }

    private fun loadImage(url: String?) {
        imageUrl = url
        imageData.value = null
        if (url == null) return
        viewModelScope.launch {
            val drawable = withContext(Dispatchers.IO) {
                try {
                    Glide.with(getApplication<Application>()).asDrawable().load(url).submit().get()
                } catch (e: Exception) {
                    ErrorReporter.reportWarning(e)
                    null
                }
            }
            if (imageUrl == url) {
                imageData.value = drawable
            }
        }
    }
}
