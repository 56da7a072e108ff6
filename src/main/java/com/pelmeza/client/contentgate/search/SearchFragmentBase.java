package com.pelmeza.client.contentgate.search;

import C6.d_2;
import C6.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelmeza.client.contentgate.ContentGateBaseFragment;

public abstract class SearchFragmentBase extends ContentGateBaseFragment {
  private ContextWrapper componentContext;

  private boolean contextReadyOld;

  private boolean injectedOld = false;

  private void initContextWrapperOld() {
    if (componentContext == null) {
      componentContext = A6.g_2.b(super.getContext(), this);
      contextReadyOld = w6.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextReadyOld) {
      return null;
    }
    initContextWrapperOld();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapperOld();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(A6.g_2.d(layoutInflater, this));
  }

  @Override
  protected void injectIfNeeded() {
    if (!injectedOld) {
      injectedOld = true;
      ((SearchFragmentComponent) ((C6.c_2) e_2.a(this)).c()).inject((SearchInputFragment) e_2.a(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    d_2.d(
        wrapper == null || A6.g_2.e(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    initContextWrapperOld();
    injectIfNeeded();
  }
}
