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

        if (model.currentMediaItemMutable.value != null && model.currentMediaItemMutable.value != mediaItem){
            model.saveListeningProgress(model.currentMediaItemMutable.value,model.listeningSpeed.value,model.queue.value)
        }
        model.durationMutable.value = AudioMediaItems.audioDuration(mediaItem)
        model.currentMediaItemMutable.postValue(mediaItem)
        model.playbackPositionMutable.postValue(position)
        model.pausedStateMutable.postValue(!controller.hasNextMediaItem())
        model.publishDateMutable.value = AudioMediaItems.audioMediaType(mediaItem)?.publishDate
    }
}
