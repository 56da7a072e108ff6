/*
 * Injects MainPagerActivity's dependencies once, triggered by a context-available listener that
 * the constructor registers before any lifecycle callback runs.
 */
package com.pelmeza.client.activity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMainPagerActivityBase extends RegionalSettingsActivity {
  private boolean injected = false;

  HiltMainPagerActivityBase() {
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
      // Setting the flag first turns repeated context events into no-ops; the component is cast to
      // MainPagerActivityInjector, which this activity's component must implement, or the cast
      // throws.
      injected = true;
      ((MainPagerActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
              .injectMainPagerActivity((MainPagerActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
