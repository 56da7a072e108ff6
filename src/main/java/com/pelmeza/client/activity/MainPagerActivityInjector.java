/*
 * Injection entry point that fills a MainPagerActivity's dependencies.
 */
package com.pelmeza.client.activity;

public interface MainPagerActivityInjector {
  void injectMainPagerActivity(MainPagerActivity mainPagerActivity);
}
