package com.pelmeza.client.reader

import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.models.ArticleAudioEpisode
import com.pelmeza.client.parseddata.ArticleAudio
import com.pelmeza.client.parseddata.ArticleInfo

/**
 * Equality and hashCode cover only these four constructor values, so two instances fetched at
 * different times still compare equal.
 */
data class FullArticleInfo(
        val headLine: String,
        val articleInfo: ArticleInfo,
        val articleId: String,
        val trackingData: TrackingData,
) {
    /** The article info, under the name the Java reader reads it by. */
    @JvmField
    val article: ArticleInfo = articleInfo

    /** When the info was fetched. */
    @JvmField
    var timestamp: Long = System.currentTimeMillis()

    /**
     * For the standalone article reader, which has no headline or tracking of its own for the article.
     */
    @JvmOverloads
    constructor(ai: ArticleInfo, time: Long = System.currentTimeMillis()) :
            this("", ai, "", TrackingData.forRoot("StandaloneArticleReaderActivity")) {
        // Runs after the primary constructor, so the passed time replaces the fetch time set by
        // the timestamp initializer.
        this.timestamp = time
    }

    /** The fetched info, whose `success` tells whether the fetch worked. */
    fun getResult(): ArticleInfo = articleInfo

    // Accessors under the names the article pager's page-change callback reads them by
    fun articleId(): String = articleId
    fun article(): ArticleInfo = articleInfo
    fun hasAudio(): Boolean = hasAudio
    /** The article's audio as the media2 player (AudioViewModel2) plays it. */
    fun audioTrack() = com.pelmeza.client.parseddata.ArticleAudioEpisode(articleInfo.audio?.url,
            articleInfo.audio?.duration, articleInfo.audio?.imageUrl, articleId, headLine,
            articleInfo.issue?.publishDate, articleInfo.issue?.title)
    fun audioInfo(): ArticleAudio? = articleInfo.audio

    /**
     * Audio with a null url counts as no audio.
     */
    val hasAudio: Boolean get() = articleInfo.audio?.url != null
    /**
     * Unlike audioTrack(), missing issue fields become empty strings rather than nulls.
     */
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
        // The episode carries this article's tracking data.
        setTrackingData(this@FullArticleInfo.trackingData)
    }
}
