/*
 * Member injectors that write a client and a statistics manager straight into the fields of an
 * OnAppForSharingSelected receiver; each call runs on its own and overwrites any earlier value.
 */
package com.pelmeza.client.utils;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.StatisticsManager;

public abstract class AppShareDependencies {
    public static void injectClient(OnAppForSharingSelected receiver, PelmezaClient client) {
        receiver.pelmezaClient = client;
    }

    public static void injectStatisticsManager(OnAppForSharingSelected receiver, StatisticsManager statisticsManager) {
        receiver.statisticsManager = statisticsManager;
    }
}
