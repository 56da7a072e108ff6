/*
 * Injection entry point that fills a WebViewActivity's dependencies.
 */
package com.pelmeza.client.activity;

public interface WebViewActivityInjector {
  void injectWebViewActivity(WebViewActivity activity);
}
