/*
 * Runs as a suspend block that either applies stored listening progress for a media item or
 * records the controller's position through the view model.
 */
package com.pelmeza.client.audio

import androidx.media3.session.MediaController
import androidx.media3.common.MediaItem
import com.pelmeza.client.audio.models.AudioListeningProgress
import kotlinx.coroutines.CoroutineScope

/*
 * Resumes from the stored listening progress if the item carries one, otherwise saves the current position.
 */
internal class AudioViewModelHandleAudioListeningProgressClosure(
    private val mediaItem: MediaItem?,
    private val model: AudioViewModel,
    private val duration : Long,
    private val controller : MediaController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope){
        if (AudioMediaItems.hasListeningProgress(mediaItem)){
            val listeningProgress : AudioListeningProgress = AudioMediaItems.listeningProgress(mediaItem)!!
            val resumePosition = model.repository.saveProgress(listeningProgress, duration)
            // Only a positive position from saveProgress seeks the player. In both branches the
            // stored progress is then removed from the item.
            if (resumePosition > 0){
                model.seekPlayerTo(resumePosition)
                model.removeListeningProgress(mediaItem)
            } else {
                model.removeListeningProgress(mediaItem)
            }
        } else {
            val currentPosition: Long = controller.getCurrentPosition()
            // A position of zero or below is saved as 1. For example, 0 becomes 1, while 4500 is
            // kept.
            model.saveListeningProgressWithMetadata(mediaItem,if (currentPosition <= 0L) 1 else currentPosition,model.getDuration().value)
        }
    }
}
