/*
 * Hilt application base that owns the app-wide dependency component and injects PelmezaApplication
 * at startup. The component manager builds AppComponent from a supplier bound to this
 * application's context, and generatedComponent exposes it.
 */
package com.pelmeza.client;

import dagger.hilt.android.internal.managers.ComponentSupplier;

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {

  private final ApplicationComponentManager injector =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return AppComponent.builder()
                  .applicationContextModule(new ApplicationContextModule(BaseApplication.this)).build();
            }
          });

  private boolean initialized = false;

  public final ApplicationComponentManager componentManager() {
    return injector;
  }

  @Override public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void injectMembers() {
      // The flag limits injection to one run even if called again; the cast means only a
      // PelmezaApplication instance can be injected.
      if (!initialized) {
          initialized = true;
          ((ApplicationInjectable) generatedComponent())
                  .inject((PelmezaApplication) UnsafeCasts.unsafeCast(this));
      }
  }

  @Override
  public void onCreate() {
    // Injection precedes super.onCreate so fields are set before later startup code runs.
    injectMembers();
    super.onCreate();
  }
}
