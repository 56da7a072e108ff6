/*
 * Injection entry point that fills a ReaderActivity's dependencies.
 */
package com.pelmeza.client.activity;

public interface ReaderActivityInjector {
  void injectReaderActivity(ReaderActivity activity);
}
