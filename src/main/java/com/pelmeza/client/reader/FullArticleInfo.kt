package com.pelmeza.client.reader

import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.models.ArticleAudioEpisode
import com.pelmeza.client.parseddata.ArticleInfo

data class FullArticleInfo(
        val headLine: String,
        val articleInfo: ArticleInfo,
        val articleId: String,
        val trackingData: TrackingData,
) {
    fun hasAudio(): Boolean = articleInfo.audio?.url != null
    fun toAudioEpisode(): ArticleAudioEpisode = ArticleAudioEpisode(
            articleInfo.audio?.url,
            articleInfo.audio?.duration,
            articleInfo.audio?.imageUrl,
            articleId,
            headLine,
            articleInfo.issue?.publishDate ?: "",
            articleInfo.issue?.title ?: "",
            articleInfo.issue?.id ?: ""
    ).apply {
        trackingData = this@FullArticleInfo.trackingData
    }
}
