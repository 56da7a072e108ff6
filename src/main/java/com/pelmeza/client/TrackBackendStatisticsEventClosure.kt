/*
 * A suspend function object that, for one StatisticsEvent, sends an issue-read event to
 * Track.launchDarklyClient, and sends the read time as a metric when it falls in range; the scope
 * argument is not used.
 */
package com.pelmeza.client

import com.pelmeza.client.data.StatisticsEvent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

internal class TrackBackendStatisticsEventClosure(private val event: StatisticsEvent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val durationSeconds = event.getDuration().toInt()

        // Track the issue read
        Track.launchDarklyClient.track("disco-client-issue-read")

        // Only durations between 30 seconds and 5 hours are reported
        if (durationSeconds > 30 && durationSeconds < TimeUnit.HOURS.toSeconds(5)) {
            // Both bounds are exclusive: 30 s and 18,000 s (5 h) are skipped, while 31 s is sent.
            Track.launchDarklyClient.trackMetric(
                "disco-client-issue-read-seconds",
                null,
                durationSeconds.toDouble()
            )
        }
    }
}
