package com.pelmeza.client.accountinfo;

import A6.g_2;

import C6.c_2;
import C6.d_2;
import C6.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import w6.a_2;

public abstract class AccountInfoDialogFragmentBase extends DialogFragment implements
        c_2 {
  private ContextWrapper componentContext;
  private boolean isHiltContext;
  private volatile g_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  AccountInfoDialogFragmentBase() {
  }

  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = g_2.b(super.getContext(), this);
      isHiltContext = a_2.a(super.getContext());
    }
  }

  @Override
  public final Object c() {
    return getComponentManager().c();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !isHiltContext) {
      return null;
    }
    initContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return z6.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(g_2.d(layoutInflater, this));
  }

  protected g_2 createComponentManager() {
    return new g_2(this);
  }

  public final g_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((AccountInfoFragmentInjector) c()).injectFragment((AccountInfoFragment) e_2.a(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    d_2.d(
        componentContext == null
            || g_2.e(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContextWrapper();
    injectOnce();
  }
}
