package com.pelmeza.client.activity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * A base activity that holds the generated component of its subclasses.
 *
 * <p>Subclasses must implement {@link #injectActivity()} below to inject the concrete implementor.
 */
public abstract class ManagedComponentActivity extends AppCompatActivity
    implements GeneratedComponentManagerHolder {

  private SavedStateHandleHolder lifecycleHelper;
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  /**
   * Registers the listener that calls {@link #injectActivity()} once a context is available.
   */
  ManagedComponentActivity() {
    // Registered in the constructor so injection runs inside super.onCreate, before any subclass
    // code in onCreate uses the fields.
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

  private void setupComponent() {
    // Without a Hilt application there is no component to ask. lifecycleHelper then stays null,
    // and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleHelper = componentManager().getSavedStateHandleHolder();
      // Creation extras are passed only while the holder reports itself invalid; a valid holder
      // keeps the extras it already has.
      if (lifecycleHelper.isInvalid()) {
        lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * @return The component manager of this activity, created on first use.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking; the volatile field makes other threads see the fully built manager.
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
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /** Returns the generated component of this activity. */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already injected the
    // activity.
    setupComponent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The helper only exists when setupComponent created it.
    if (lifecycleHelper != null) {
      lifecycleHelper.clear();
    }
  }

  /**
   * Injects the concrete activity; implemented by the subclasses.
   */
  protected abstract void injectActivity();
}
