/*
 * Injection entry point that fills a DetailActivity's dependencies.
 */
package com.pelmeza.client.activity;

public interface DetailActivityInjector {
  void injectDetailActivity(DetailActivity activity);
}
