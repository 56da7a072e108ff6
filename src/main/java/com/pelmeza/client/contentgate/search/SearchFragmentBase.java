/*
 * Gives the search fragment a Hilt component context and injects its fields once it is attached.
 * Both onAttach overloads create the context wrapper if it is absent and then call inject(), which
 * the injectedOld flag limits to one run per instance. getContext and onGetLayoutInflater hand out
 * that wrapper instead of the host context, so callers and inflated views see the fragment's
 * component.
 */
package com.pelmeza.client.contentgate.search;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelmeza.client.contentgate.ContentGateBaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SearchFragmentBase extends ContentGateBaseFragment {
  private ContextWrapper componentContext;

  private boolean contextReadyOld;

  private boolean injectedOld = false;

  private void initContextWrapperOld() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReadyOld = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, no wrapper exists and this returns null. Once a wrapper was made while the
    // fix flag reported disabled, the wrapper keeps being returned even after the host context is
    // gone.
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
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  protected void inject() {
    if (!injectedOld) {
      injectedOld = true;
      ((SearchFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SearchInputFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A fragment re-attached to a different activity would keep a wrapper bound to the old one, so
    // this throws IllegalStateException instead.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");

    initContextWrapperOld();
    inject();
  }
}
