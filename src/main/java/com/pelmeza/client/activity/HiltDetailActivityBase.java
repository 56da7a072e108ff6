/*
 * Injects DetailActivity's dependencies when its context first becomes available, through a
 * listener registered in the constructor.
 */
package com.pelmeza.client.activity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltDetailActivityBase extends RegionalSettingsActivity {
  private boolean injected = false;

  HiltDetailActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  @Override
  protected void injectActivity() {
    if (!injected) {
      // The flag is set before the injection call, so any later context-available event is
      // ignored; the cast to GeneratedComponentManagerHolder requires the class hierarchy to
      // provide a generated component.
      injected = true;
      ((DetailActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
              .injectDetailActivity((DetailActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
