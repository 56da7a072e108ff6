/*
 * Member-injection helper that stores the given StatisticsManager directly in the service's
 * statisticsManager field.
 */
package com.pelmeza.client.audio.mediaplayer;

import com.pelmeza.client.StatisticsManager;

public abstract class PlaybackServiceStatisticsInjector {

    public static void injectStatisticsManager(PlaybackService service, StatisticsManager statisticsManager) {
        service.statisticsManager = statisticsManager;
    }
}
