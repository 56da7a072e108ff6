/*
 * Injection entry point that fills a StarterActivity's dependencies.
 */
package com.pelmeza.client.activity;

public interface StarterActivityInjector {
  void injectStarterActivity(StarterActivity activity);
}
