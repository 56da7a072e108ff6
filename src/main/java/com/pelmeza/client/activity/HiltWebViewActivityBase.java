package com.pelmeza.client.activity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link WebViewActivity}: injects it through the activity component's {@link WebViewActivityInjector}. */
public abstract class HiltWebViewActivityBase extends PelmezaActivity {
  private boolean injected = false;

  HiltWebViewActivityBase() {
    super();
  }

  @Override
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((WebViewActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
              .injectWebViewActivity((WebViewActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
