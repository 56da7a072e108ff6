package com.pelmeza.client.articles.bundled;

import com.pelmeza.client.StatisticsManager;

public abstract class BundledArticleMembersInjector {

  public static void injectStatisticsManager(BundledArticleFragment instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
