package com.pelmeza.client.audio

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaController
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.Track
import com.pelmeza.client.audio.mediadatabaserepository.AudioMediaDatabase
import com.pelmeza.client.audio.mediaplayer.AudioPlayerState
import com.pelmeza.client.audio.mediaplayer.PlaybackController
import com.pelmeza.client.audio.models.ArticleAudioEpisode
import com.pelmeza.client.audio.models.AudioListeningProgress
import com.pelmeza.client.audio.models.AudioMediaType
import com.pelmeza.client.audio.models.ListeningSpeedOption
import com.pelmeza.client.audio.nextaudiorepository.CurrentAudio
import com.pelmeza.client.audio.nextaudiorepository.NextAudioRepository
import com.pelmeza.client.audio.nextaudiorepository.NextAudioSource
import com.pelmeza.client.audio.nextaudiorepository.NextPlaylistRepository
import com.pelmeza.client.audio.nextaudiorepository.SessionType
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import com.pelmeza.client.utils.DateFormatter
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.getValueOrThrow
import app.designsystem.modal.NotificationData
import kotlinx.coroutines.launch
import androidx.media3.common.MediaItem as AudioMetadata
import app.resources.StringIds

class AudioViewModel(
    private val context: Context,
    internal val repository: AudioMediaDatabase,
    internal val controller: PlaybackController,
    private val statisticsManager: StatisticsManager,
) : ViewModel(),
    AudioPlaybackControls {
    // Flag to check if media is loading
    private val loading = MutableLiveData(false)
    private val loadingLiveData: LiveData<Boolean> = loading
    private val resumed = MutableLiveData(false)
    private val resumeFlagLiveData: LiveData<Boolean> = resumed
    private val nextAudioAvailable = MutableLiveData(false)
    private val nextAvailableLiveData: LiveData<Boolean> = nextAudioAvailable
    // Flag to check if audio controls are visible
    private val audioControlsVisible = MutableLiveData(false)
    private val controlsVisibleLiveData: LiveData<Boolean> = audioControlsVisible
    // Flag to check if the full-screen player is shown
    private val fullScreenPlayerVisible = MutableLiveData(false)
    // Flag to check current state
    internal val currentState = MutableLiveData(AudioPlayerState.IDLE)
    private val playerStateLiveData: LiveData<AudioPlayerState> = currentState
    /**
     * Derived from the player state, unlike getBufferingState(), which returns the flag set by
     * startLoading().
     */
    private val isLoadingLiveData: LiveData<Boolean> = currentState.map { it == AudioPlayerState.LOADING }
    // LiveData to check current media item
    internal val currentMetadata = MutableLiveData<AudioMetadata?>(null)
    private val currentMediaItemLiveData: LiveData<AudioMetadata?> = currentMetadata
    internal val currentPlaybackPosition = MutableLiveData(0L)
    private val playbackPositionLiveData: LiveData<Long> = currentPlaybackPosition
    // LiveData to check the current speed of the playback
    internal val currentSpeed = MutableLiveData(ListeningSpeedOption.NORMAL)
    private val listeningSpeedLiveData: LiveData<ListeningSpeedOption> = currentSpeed
    // LiveData holding the error notification to show
    private val currentErrorMessage = MutableLiveData<NotificationData?>(null)
    private val errorMessageLiveData: LiveData<NotificationData?> = currentErrorMessage
    internal val isAutoplayLiveData = MutableLiveData<String?>(null)
    private val publishDateLiveData: LiveData<String?> = isAutoplayLiveData
    internal val eventLiveData = MutableLiveData<Long?>(null)
    private val durationLiveData: LiveData<Long?> = eventLiveData
    internal val pausedStateLiveData = MutableLiveData(false)
    internal var audioRepository: NextAudioSource? = null
    /**
     * Null when the item has no audio media type. If the item carries no session type, the media
     * type's name is used; SessionType.valueOf throws IllegalArgumentException when no constant
     * matches. Missing ids become empty strings.
     */
    private val currentAudioLiveData: LiveData<CurrentAudio?> = currentMediaItemLiveData.map { mediaItem ->
        AudioMediaItems.audioMediaType(mediaItem)?.let { mediaType ->
            CurrentAudio(
                AudioMediaItems.sessionType2(mediaItem) ?: SessionType.valueOf(mediaType.type.name),
                mediaType.id.orEmpty(),
                mediaType.publisherId.orEmpty()
            )
        }
    }

    init {
        // Add listener for events in the player
        controller.addListener(MediaCallbacks())
    }

    override fun onCleared() {
        // Clearing the ViewModel also closes the controller connection through resetState().
        ErrorReporter.noOpSecond()
        resetState()
        super.onCleared()
    }

    /**
     * Stops the player.
     */
    override fun stop() {
        controller.stop()
    }

    /**
     * Posts a general error notification.
     */
    fun showGeneralError() {
        currentErrorMessage.postValue(
            NotificationData(
                StringIds.generalErrorHeader,
                StringIds.generalErrorText,
                PelmezaDesignSystemNotificationType.ERROR
            )
        )
    }

    /**
     * Clears the current error notification.
     */
    fun clearError() {
        currentErrorMessage.postValue(null)
    }

    /**
     * Handles the listening progress of the current media item once its duration is known.
     */
    fun handleMediaProgress(controller: MediaController) {
        val mediaItem = controller.getCurrentMediaItem()
        val duration = controller.getDuration()
        // Media3 reports an unknown duration as a negative value, so progress is only handled once
        // a real length is known.
        if (duration <= 0L) return
        viewModelScope.launch(
            block = AudioViewModelHandleAudioListeningProgressClosure(mediaItem, this, duration, controller)
        )
    }

    /**
     * Marks the player as loading and shows the controls the first time, except for article episodes.
     */
    fun startLoading() {
        ErrorReporter.noOpSecond()
        // Controls open only while loading is not already true, so repeated loads open them once
        // until resetState() clears the flag. Article episodes never open them here.
        val mediaType = AudioMediaItems.audioMediaType(currentMetadata.value)
        // If not loading and not an article episode, open controls
        if (loading.value != true && mediaType !is ArticleAudioEpisode) {
            release()
        }
        // Set loading to true
        loading.postValue(true)
    }

    /**
     * Callback for setting the autoplay of the player.
     */
    fun setAutoplay(autoplay: Boolean) {
        nextAudioAvailable.postValue(autoplay)
    }

    /**
     * Plays the current media item with its stored listening progress and speed.
     */
    fun playMediaItem() {
        ErrorReporter.noOpSecond()
        // Nothing is played when the current item has no audio media type.
        val mediaType = AudioMediaItems.audioMediaType(currentMetadata.value) ?: return
        // Runs on viewModelScope's main dispatcher, so currentSpeed can be assigned directly
        // below. Stored progress is looked up by the item's audio URL.
        viewModelScope.launch {
            // Set listening progress
            val listeningProgress = fetchListeningProgress(mediaType.audioUrl)
            // Set listening speed
            val currentSpeed = if (FeatureFlags.imageFlag.isAudioPlaybackSpeedEnabled()) {
                fetchListeningSpeed()
            } else {
                ListeningSpeedOption.NORMAL
            }
            this@AudioViewModel.currentSpeed.value = currentSpeed
            // Speed is applied before the item is loaded so playback starts at it. The load below
            // casts audioRepository to NextAudioRepository, which throws unless one has been
            // assigned; load() assigns it before calling here.
            controller.setListeningSpeed(currentSpeed)
            // Create media item
            controller.load(
                mediaType.toMediaItem(listeningProgress),
                audioRepository as NextAudioRepository
            )
            startLoading()
        }
    }

    internal suspend fun fetchListeningProgress(id: String?): AudioListeningProgress? =
        repository.getAudioListeningProgress(id)

    internal suspend fun fetchListeningSpeed(): ListeningSpeedOption =
        repository.getAudioListeningSpeed()

    /**
     * Removes the listening progress of the current media item from the database.
     */
    internal fun removeCurrentListeningProgress() {
        removeListeningProgress(getMediaMetadata().value)
    }

    internal fun removeListeningProgress(mediaItem: AudioMetadata?) {
        // The progress key is removed from the item's extras as well as from the database, so the
        // item in memory no longer carries the old position. With a null item, nothing is removed
        // from extras and the database call still receives null.
        mediaItem?.mediaMetadata?.extras?.remove("PelmezaAudioService.LISTENING_PROGRESS")
        viewModelScope.launch {
            repository.removeAudioListeningProgress(mediaItem)
        }
    }

    /**
     * Callback for setting NextPlaylistRepository for getting the next episode in the player.
     */
    fun setNextPlaylistRepository(nextPlaylistRepository: NextPlaylistRepository) {
        ErrorReporter.noOpSecond()
        audioRepository = nextPlaylistRepository
        controller.loadPlaylist(nextPlaylistRepository)
        startLoading()
    }

    /**
     * Saves the listening position of the media item in the database.
     */
    fun saveListeningProgressWithMetadata(
        mediaMetadata: AudioMetadata?,
        position: Long?,
        duration: Long?
    ) {
        viewModelScope.launch {
            repository.saveAudioListeningProgress(
                mediaMetadata,
                position,
                duration
            )
        }
    }

    /**
     * Sets the listening speed of the player.
     */
    override fun setListeningSpeed(listeningSpeed: ListeningSpeedOption) {
        this.currentSpeed.postValue(listeningSpeed)
        controller.setListeningSpeed(listeningSpeed)
        // database
        saveListeningSpeed(listeningSpeed)
        // Send tracking event
        trackSpeedSelected(listeningSpeed)
    }

    /**
     * Saves the listening speed in the database.
     */
    private fun saveListeningSpeed(listeningSpeedOption: ListeningSpeedOption) {
        viewModelScope.launch {
            repository.saveAudioListeningSpeed(listeningSpeedOption)
        }
    }

    /**
     * Seeks to a specific position in the player.
     */
    internal fun seekPlayerTo(volume: Long) {
        ErrorReporter.noOpSecond()
        controller.seekTo(volume)
    }

    /**
     * Callback for checking if the device is a tablet.
     */
    fun isTablet(): Boolean =
        PelmezaClient.isTablet(context.resources)

    /**
     * Adds a statistics event for the current media item while it is playing or paused.
     */
    fun reportStatistics() {
        // Statistics are added only while playing or paused; any other state adds nothing.
        if (getPlaybackState().value == AudioPlayerState.PLAYING || getPlaybackState().value == AudioPlayerState.PAUSED) {
            AudioMediaItems.audioMediaType(currentMetadata.value)?.also { mediaType ->
                statisticsManager.addAudioEvent(mediaType.toAudioStatisticsEvent())
            }
        }
    }

    /**
     * Shows audio controls
     */
    override fun release() {
        // Control visibility follows the playback-speed feature flag, while next availability and
        // the resume flag follow isTablet().
        audioControlsVisible.postValue(FeatureFlags.imageFlag.isAudioPlaybackSpeedEnabled())
        nextAudioAvailable.postValue(isTablet())
        resumed.postValue(isTablet())
    }

    /**
     * Resets the player state and closes the connection to the player.
     */
    fun resetState() {
        ErrorReporter.noOpSecond()
        loading.postValue(false)
        resumed.postValue(false)
        audioControlsVisible.postValue(false)
        currentMetadata.postValue(null)
        currentPlaybackPosition.postValue(0L)
        currentSpeed.postValue(ListeningSpeedOption.NORMAL)
        // Values are posted, so observers see them only after the current main-thread message.
        // Player state, full-screen visibility and next-audio availability are kept as they are.
        controller.closeConnection()
    }

    /**
     * Tracks the selected listening speed.
     */
    private fun trackSpeedSelected(listeningSpeed: ListeningSpeedOption) {
        val mediaType = AudioMediaItems.audioMediaType(currentMetadata.value)
        if (mediaType == null) {
            ErrorReporter.reportError(Exception("No AudioTrackable set"))
            return
        }
        Track.AudioPlaybackTracker.trackSpeedChange(
            Track.AudioPlaybackTracker.SpeedEventType.SPEED_SELECTED,
            mediaType.toAudioTrackable(),
            listeningSpeed
        )
    }

    /**
     * Returns the error notification live data.
     */
    fun getErrorMessageLiveData(): LiveData<NotificationData?> = errorMessageLiveData

    /**
     * Callback for returning if there is next audio available.
     */
    fun getNextAvailableLiveData(): LiveData<Boolean> = nextAvailableLiveData

    /**
     * Callback for returning the resume flag live data
     */
    fun getResumeFlagLiveData(): LiveData<Boolean> = resumeFlagLiveData

    /**
     * Callback to play audio.
     */
    override fun play() {
        controller.play()
    }

    /**
     * Callback to pause audio.
     */
    override fun pause() {
        controller.pause()
    }

    /**
     * Pauses the audio while it plays, plays it otherwise.
     */
    override fun playPause() {
        // Any state other than PLAYING, including LOADING and IDLE, leads to play().
        if (currentState.value == AudioPlayerState.PLAYING) pause() else play()
    }

    /**
     * Opens the audio player: shows the audio controls, and the full-screen player where its flag is on.
     */
    override fun openAudioPlayer() {
        release()
        if (FeatureFlags.mftFullScreenPlayerFlag.isFullScreenEnabled(context.resources)) setVisible(true)
    }

    /**
     * Returns whether the full-screen player is shown.
     */
    fun isVisible(): LiveData<Boolean> = fullScreenPlayerVisible

    fun setVisible(visible: Boolean) {
        // setValue requires the main thread. Writing only on change keeps observers from firing
        // for an unchanged value.
        if (fullScreenPlayerVisible.value != visible) fullScreenPlayerVisible.value = visible
    }

    /**
     * Hides the full-screen player.
     */
    fun hide() = setVisible(false)

    /**
     * Returns whether the player is loading.
     */
    fun isLoading(): LiveData<Boolean> = isLoadingLiveData

    /**
     * Returns the audio of the current media item.
     */
    override fun getCurrentAudio(): LiveData<CurrentAudio?> = currentAudioLiveData

    /**
     * Returns the current media item.
     */
    override fun getMediaMetadata(): LiveData<AudioMetadata?> = currentMediaItemLiveData

    /**
     * Tracks that the speed selector was dismissed.
     */
    override fun skipForward() {
        val mediaType = AudioMediaItems.audioMediaType(currentMetadata.value)
        if (mediaType == null) {
            ErrorReporter.reportError(Exception("No AudioTrackable set"))
            return
        }
        // Checked so the non-null assertion below cannot fail.
        if (currentSpeed.value == null) {
            ErrorReporter.reportError(Exception("No listeningSpeed set"))
            return
        }
        Track.AudioPlaybackTracker.trackSpeedChange(
            Track.AudioPlaybackTracker.SpeedEventType.SPEED_SELECTOR_DISMISSED,
            mediaType.toAudioTrackable(),
            currentSpeed.value!!
        )
    }

    override fun skipBack() {
        controller.skipBack()
    }

    /**
     * Skips forward in the audio.
     */
    fun fastForward() {
        controller.skipForward()
    }

    override fun rewind() {
        ErrorReporter.noOpSecond()
        controller.stop()
    }

    /**
     * Returns the resume flag and resets it.
     */
    override fun isPlaying(): Boolean =
        resumed.getValueOrThrow().also {
            // Returns the flag as it is now and posts false, so a set flag is reported once. Until
            // the posted false lands, another call can still return true.
            this@AudioViewModel.resumed.postValue(false)
        }!!

    /**
     * Callback to load a new audio item.
     */
    override fun load(mediaType: AudioMediaType, nextAudioRepository: NextAudioRepository) {
        ErrorReporter.noOpSecond()
        // Set the current media item
        currentMetadata.setValue(mediaType.toMediaItem(null))
        isAutoplayLiveData.setValue(mediaType.publishDate)
        audioRepository = nextAudioRepository

        playMediaItem()
    }

    /**
     * Returns the player state.
     */
    override fun getPlaybackState(): LiveData<AudioPlayerState> = playerStateLiveData

    /**
     * Callback to get audio position.
     */
    override fun getCurrentPosition(): LiveData<Long> = playbackPositionLiveData

    /**
     * Returns the current listening speed.
     */
    override fun getListeningSpeed(): LiveData<ListeningSpeedOption> = listeningSpeedLiveData

    /**
     * Returns the formatted publish date of the current audio.
     */
    override fun getCurrentAudioId(): String = DateFormatter.formatDate(isAutoplayLiveData.value, false)

    /**
     * Callback to close player.
     */
    override fun close() {
        ErrorReporter.noOpSecond()
        // Saved before resetState(), which clears the metadata and position read here.
        saveListeningProgressWithMetadata(currentMetadata.value, currentPlaybackPosition.value, getDuration().value)
        statisticsManager.closeAllAudioEvents()
        resetState()
    }

    /**
     * Returns whether audio controls are visible.
     */
    override fun getIsPlayingState(): LiveData<Boolean> = controlsVisibleLiveData

    /**
     * Seeks to the given position.
     */
    override fun setVolume(volume: Float) {
        // The float is truncated toward zero; for example, 1500.9f seeks to 1500.
        seekPlayerTo(volume.toLong())
    }

    /**
     * Callback to return if the player is paused.
     */
    override fun getErrors(): LiveData<Boolean> = pausedStateLiveData

    /**
     * Callback to return state of loading
     */
    override fun getBufferingState(): LiveData<Boolean> = loadingLiveData

    /**
     * Returns the duration of the current media item.
     */
    override fun getDuration(): LiveData<Long?> = durationLiveData

    /**
     * Listener for player events: current media item, state, position,
     * pause state and duration of the player.
     */
    private inner class MediaCallbacks : PlaybackController.PlaybackListener {

        override fun onMediaItemChanged(controller: MediaController) {
            viewModelScope.launch(
                block = AudioViewModelMediaCallbacksOnUpdateCurrentMediaItemClosure(controller, this@AudioViewModel)
            )
        }

        override fun onStateChanged(audioPlayerState: AudioPlayerState) {
            // Repeated reports of the same state are ignored, so one change shows the error once
            // and removes stored progress once.
            if (audioPlayerState == currentState.value) return
            if (audioPlayerState == AudioPlayerState.ERROR) {
                showGeneralError() // show error
            } else if (audioPlayerState == AudioPlayerState.ENDED) {
                // Playback reached the end, so the stored position is dropped and the next play
                // starts from the beginning.
                removeCurrentListeningProgress()
            }
            currentState.postValue(audioPlayerState)
        }

        override fun onProgressChanged(position: Long) {
            currentPlaybackPosition.postValue(position)
        }

        override fun onPlaybackStarted(controller: MediaController) {
            saveListeningProgressWithMetadata(
                controller.getCurrentMediaItem(),
                controller.getCurrentPosition(),
                getDuration().value
            )
        }

        override fun onPlaybackStopped(controller: MediaController) {
            // Paused is set to true only when no next item is queued.
            pausedStateLiveData.postValue(!controller.hasNextMediaItem())
        }

        override fun onPositionDiscontinuity(duration: Long, controller: MediaController) {
            // Duration is stored first, so later saves that read getDuration() see it.
            eventLiveData.postValue(duration)
            handleMediaProgress(controller)
        }
    }
}
