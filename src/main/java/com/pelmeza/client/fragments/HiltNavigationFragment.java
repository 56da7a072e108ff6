/*
 * Layer over NavigationFragment that wraps the fragment's context and layout inflater and injects
 * once on attach. Unlike the dialog bases it owns no component manager: injectIfNeeded casts this
 * object to GeneratedComponentManagerHolder to reach the component, then casts that to
 * ContentTabFragmentInjector and this object to ContentTabFragment. The concrete class must
 * therefore implement GeneratedComponentManagerHolder and be a ContentTabFragment.
 */
package com.pelmeza.client.fragments;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltNavigationFragment extends NavigationFragment {
    /**
     * Created once from the first non-null base context in ensureContext.
     */
    private ContextWrapper contextWrapper3;

    /**
     * Holds the FragmentGetContextFix flag; when true, getContext may return the wrapper while the
     * base context is null.
     */
    private boolean contextInjected;

    private boolean injected4 = false;

    @Override
    protected void injectIfNeeded() {
        if (!injected4) {
            // The flag is set before injecting, so later onAttach calls skip injection.
            injected4 = true;
            ((ContentTabFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectContentTabFragment((ContentTabFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private void ensureContext() {
        if (contextWrapper3 == null) {
            contextWrapper3 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach, and after detach unless the fix flag is disabled.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContext();
        return contextWrapper3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper3;
        // A repeated attach to a different activity than the existing wrapper's fails this state
        // check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superPhi = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a context wrapper tied to this fragment.
        return superPhi.cloneInContext(FragmentComponentManager.createContextWrapper(superPhi, this));
    }

}
