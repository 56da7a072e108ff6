package com.pelmeza.client.audio

import androidx.media3.session.MediaController
import androidx.media3.common.MediaItem
import kotlinx.coroutines.CoroutineScope

/*
 * Copies the controller's current media item, position and playing state into the view model,
 * saving the listening progress of the previous item when the item has changed.
 */
internal class AudioViewModelMediaCallbacksOnUpdateCurrentMediaItemClosure(
    private val controller : MediaController,
    private val model: AudioViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope){

        val mediaItem: MediaItem? = controller.getCurrentMediaItem()
        val position: Long = controller.getCurrentPosition()

        // Saves the previous item's progress before the position and metadata are overwritten
        // below. An unchanged item skips the save.
        if (model.currentMetadata.value != null && model.currentMetadata.value != mediaItem){
            model.saveListeningProgressWithMetadata(model.currentMetadata.value,model.getCurrentPosition().value,model.getDuration().value)
        }
        // setValue must run on the main thread, unlike the postValue calls that follow.
        model.eventLiveData.value = AudioMediaItems.audioDuration(mediaItem)
        model.currentMetadata.postValue(mediaItem)
        model.currentPlaybackPosition.postValue(position)
        model.pausedStateLiveData.postValue(!controller.hasNextMediaItem())
        model.isAutoplayLiveData.value = AudioMediaItems.audioMediaType(mediaItem)?.publishDate
    }
}
