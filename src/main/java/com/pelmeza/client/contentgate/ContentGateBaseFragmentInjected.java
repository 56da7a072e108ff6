/*
 * Adds Hilt injection to ContentGateBaseFragment so it can be injected as a
 * ContentContextFragment. On either onAttach overload it builds a Hilt context wrapper around the
 * host context once and injects the fragment once through ContentContextFragmentInjector.
 * getContext and onGetLayoutInflater then hand out wrapped contexts, so lookups and inflated views
 * reach the fragment's component.
 */
package com.pelmeza.client.contentgate;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.Preconditions;

public abstract class ContentGateBaseFragmentInjected extends ContentGateBaseFragment {

    private ContextWrapper contextWrapper2;

    private boolean hasBaseContext2;

    private boolean injected2 = false;

    private void initContextWrapper() {
        if (contextWrapper2 == null) {
            contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When the get-context fix is disabled, getContext keeps returning the wrapper even
            // after the base context is gone.
            hasBaseContext2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no base context, and unless the fix is disabled, this returns null as Fragment
        // does.
        if (super.getContext() == null && !hasBaseContext2) {
            return null;
        }
        initContextWrapper();
        return contextWrapper2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a Hilt wrapper so views it inflates can find this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void inject() {
        if (!injected2) {
            // Set before injecting so a second attach does not inject again.
            injected2 = true;
            ((ContentContextFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectContentContextFragment((ContentContextFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper2;
        // An existing wrapper must belong to the activity now attaching; a different activity
        // fails the check.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
