package com.pelmeza.client.activity;

import C6.c_2;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.b_2;
import androidx.lifecycle.ViewModelProvider;

/**
 * A base activity that holds the generated component of its subclasses.
 *
 * <p>Subclasses must implement {@link #injectActivity()} below to inject the concrete implementor.
 */
public abstract class ManagedComponentActivity extends b_2
    implements c_2 {

  private A6.h_2 lifecycleHelper;
  private volatile A6.a_2 componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  /**
   * Registers the listener that calls {@link #injectActivity()} once a context is available.
   */
  ManagedComponentActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new d.b_2() {
          @Override
          public void a(Context context) {
            injectActivity();
          }
        });
  }

  private void setupComponent() {
    if (getApplication() instanceof C6.b_2) {
      lifecycleHelper = getComponentManager().b();
      if (lifecycleHelper.b()) {
        lifecycleHelper.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * @return The component manager of this activity, created on first use.
   */
  public final A6.a_2 getComponentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  /**
   * @return The component manager that should hold the component.
   */
  protected A6.a_2 createComponentManager() {
    return new A6.a_2(this);
  }

  /** Returns the generated component of this activity. */
  @Override
  public final Object c() {
    return getComponentManager().c();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return z6.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The helper only exists when setupComponent created it.
    if (lifecycleHelper != null) {
      lifecycleHelper.a();
    }
  }

  /**
   * Injects the concrete activity; implemented by the subclasses.
   */
  protected abstract void injectActivity();
}
