package com.pelmeza.client.audio.nextaudiorepository

import androidx.media3.common.MediaItem
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.audio.AudioMediaItems
import com.pelmeza.client.audio.models.ArticleAudioEpisode
import com.pelmeza.client.utils.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Supplies the audio to play after the current one: asks the back-end for the suggested playlist following the
 * current audio and the items queued after it ([nextAudioContext]), and makes playable items of its answer
 * (an article's audio is looked up through the article API).
 */
class NextAudioRepository(
    private var nextAudioContext: NextAudioContext,
) : NextAudioSource {

    override suspend fun fetchNext(audio: MediaItem): List<MediaItem>? = withContext<List<MediaItem>?>(Dispatchers.IO) {
        val client = PelmezaClient.getInstance()
        val token = client.authToken ?: return@withContext null
        val api = client.apiV1.api
        val type = AudioMediaItems.sessionType2(audio) ?: nextAudioContext.current.type
        val id = AudioMediaItems.audioMediaType(audio)?.id ?: audio.mediaId
        // The audio now playing becomes the current one; it leaves the upcoming items
        val context = NextAudioContext(
            CurrentAudio(type, id, nextAudioContext.current.issueId),
            nextAudioContext.upcoming.filterNot { it.type == type && it.id == id },
        )
        nextAudioContext = context
        try {
            val next = api.getSuggestedPlaylist(token, context).items.firstOrNull() ?: return@withContext null
            when (next.type) {
                SessionType.ARTICLE -> {
                    val articleInfo = api.getArticle(token, next.id, 0)
                    val articleAudio = articleInfo.audio ?: return@withContext null
                    val issue = articleInfo.issue
                    listOf(
                        ArticleAudioEpisode(
                            audioUrl = articleAudio.url,
                            _duration = articleAudio.duration,
                            imageUrl = articleAudio.imageUrl,
                            articleId = next.id,
                            title = issue?.title.orEmpty(),
                            publishDate = issue?.publish_date,
                            publisher = issue?.publication,
                            publisherId = issue?.id,
                        ).toMediaItem(null)
                    )
                }
                // The back-end has no per-episode lookup: a podcast episode can't be made playable from its id
                SessionType.PODCAST -> null
            }
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(e)
            null
        }
    }
}
