package com.pelmeza.client

import com.pelmeza.client.data.StatisticsEvent

/**
 * A listening event for the statistics: which audio ([targetId]) was played, of what [type]
 * ([StatisticsEvent.TEXT_TO_SPEECH] for an article read aloud, [StatisticsEvent.PODCAST] for a podcast episode).
 */
sealed class AudioStatisticsEvent(
    val type: Int,
    val targetId: String?,
    val trackingData: TrackingData?,
) {
    val id: String?
        get() = targetId

    /** An article read aloud. */
    class Article(articleId: String, trackingData: TrackingData?) :
        AudioStatisticsEvent(StatisticsEvent.TEXT_TO_SPEECH, articleId, trackingData)

    /** A podcast episode: the target is the podcast, [data] the episode. */
    class PodcastStatisticsEvent(podcastId: String?, val data: String?, trackingData: TrackingData?) :
        AudioStatisticsEvent(StatisticsEvent.PODCAST, podcastId, trackingData)
}
